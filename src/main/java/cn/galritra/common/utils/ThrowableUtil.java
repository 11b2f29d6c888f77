/*
 * Renders a throwable's full stack trace, causes included, into a string, returning the caught
 * exception's message if printing fails.
 */
package cn.galritra.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtil {
    public static String getThrowableString(Throwable throwable) {
        String result = "";
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter, true);
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            stringWriter.flush();
            result = stringWriter.toString();
        } catch (Exception e) {
            // A null throwable ends up here, returning the message of the resulting
            // NullPointerException, which may be null.
            result = e.getMessage();
        }
        return result;
    }
}
