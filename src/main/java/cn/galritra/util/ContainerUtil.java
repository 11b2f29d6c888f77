/*
 * Treats null like empty, so callers need no separate null check; getSize returns 0 for null.
 */
package cn.galritra.util;

import java.util.Collection;

/** Null-safe emptiness and size checks. */
public class ContainerUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static int getSize(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
}
