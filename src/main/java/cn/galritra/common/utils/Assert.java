/*
 * Static checks that throw a RuntimeException when a condition fails. notEmpty returns its
 * argument unchanged, so it can wrap an expression inline.
 */
package cn.galritra.common.utils;

import android.text.TextUtils;

public final class Assert {

    private Assert() {
    }

    public static String notEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalStateException("string is empty");
        }

        return string;
    }

    public static void isTrue(boolean value) {
        if (!value) {
            throw new AssertException();
        }
    }

    public static void isFalse(boolean value) {
        if (value) {
            throw new AssertException();
        }
    }

    /**
     * Thrown by isTrue and isFalse, carrying no message.
     */
    public final static class AssertException extends RuntimeException {

    }
}
