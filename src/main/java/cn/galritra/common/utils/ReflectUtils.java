/*
 * Reflection helpers that look up fields and methods without throwing for missing members, and
 * that invoke methods by name. getFieldsFast memoizes Class.getFields per class in a synchronized
 * map shared by all callers. invokeSafely resolves a method through findMethod, makes it
 * accessible and calls it, logging failures and returning null. parseParameter pairs each
 * parameter type of a method or constructor with its annotations as a ParameterInfo.
 */
package cn.galritra.common.utils;

import cn.galritra.common.log.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ReflectUtils {
    /**
     * Entries are never removed, and every caller receives the same cached array for a class.
     */
    private static final Map<Class, Field[]> sFieldsCache = Collections.synchronizedMap(new LinkedHashMap<>());

    private ReflectUtils() {
    }

    public static Field[] getFieldsFast(Class<?> clz) {
        // A null class throws NullPointerException. The lookup and the put are separate steps, so
        // two threads may both compute the array, and the later put replaces one equal array with
        // another.
        Field[] fields = sFieldsCache.get(Objects.requireNonNull(clz));
        if (fields != null) {
            return fields;
        }

        fields = clz.getFields();
        sFieldsCache.put(clz, fields);
        return fields;
    }

    public static Field getDeclaredFieldSafe(Class<?> clz, String name) {
        Field f = null;
        try {
            // Looks only at fields the class itself declares, including private ones; inherited
            // fields are not found. Returns null when the field is missing.
            f = Objects.requireNonNull(clz).getDeclaredField(Objects.requireNonNull(name));
        } catch (NoSuchFieldException ignored) {
        }

        return f;
    }

    public static Field getFieldSafe(Class<?> clz, String name) {
        Field f = null;
        try {
            // Finds public fields, including inherited ones, and returns null when the field is
            // missing.
            f = Objects.requireNonNull(clz).getField(name);
        } catch (NoSuchFieldException ignored) {
        }

        return f;
    }

    public static Object invokeSafely(String clzName, String methodName, Class<?>[] paramTypes, Object... params) {
        Class<?> clz = null;
        try {
            clz = Class.forName(Objects.requireNonNull(clzName));
        } catch (ClassNotFoundException e) {
            Logger.e("Class %s not found, %s", clzName, e);
        }

        // Returns null if the class can't be loaded. Passing the Class object makes findMethod
        // search public methods by getMethod; a static method runs normally, while an instance
        // method fails inside invoke and the failure is caught and turned into null.
        return clz != null ? invokeSafely(clz, methodName, paramTypes, params) : null;
    }

    public static Object invokeSafely(Object cookie, String methodName, Class<?>[] paramTypes, Object... params) {
        try {
            Method method = findMethod(Objects.requireNonNull(cookie), methodName, paramTypes);
            if (method != null) {
                // Making the method accessible lets non-public methods found by getDeclaredMethod
                // be called.
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }

                // A void method also returns null, so a null result does not distinguish success
                // from failure.
                return method.invoke(cookie, params);
            }
        } catch (Exception e) {
            Logger.e("Failed to invoke %s on %s, with parameters %s - %s, error: %s", methodName, cookie, params, params, e);
        }

        return null;
    }

    public static List<ParameterInfo> parseParameter(Method method) {
        return parseParameter(method.getParameterTypes(), method.getParameterAnnotations());
    }

    public static List<ParameterInfo> parseParameter(Constructor<?> constructor) {
        return parseParameter(constructor.getParameterTypes(), constructor.getParameterAnnotations());
    }

    private static Method findMethod(Object cookie, String methodName, Class<?>[] paramTypes) {
        if (cookie instanceof Class) {
            try {
                return ((Class<?>) cookie).getMethod(methodName, paramTypes);
            } catch (Exception e) {
                Logger.e("findMethod failed, %s",e.getCause(),e);
                e.printStackTrace();
            }
            return null;
        }

        // Walks from the runtime class up the hierarchy, stopping before Object, and the first
        // declaring class wins, so a subclass override is found before the superclass version.
        // Each level that lacks the method logs an error.
        Class<?> cur = cookie.getClass();
        while (cur != null && cur != Object.class) {
            try {
                return cur.getDeclaredMethod(methodName, paramTypes);
            } catch (Exception e) {
                Logger.e("Failed to get method %s with parameters %s on %s, error: %s", methodName, paramTypes,
                        cookie, e);
            }
            cur = cur.getSuperclass();
        }

        return null;
    }

    private static List<ParameterInfo> parseParameter(Class<?>[] paramTypes, Annotation[][] paramAnnotations) {
        List<ParameterInfo> infoList = new ArrayList<>();
        // Index i in both arrays refers to the same parameter.
        for (int i = 0; i < paramTypes.length; i++) {
            infoList.add(new ParameterInfo(paramTypes[i], paramAnnotations[i]));
        }

        return infoList;
    }

    public static class ParameterInfo {
        private final Class<?> type;
        private final Annotation[] annotations;

        ParameterInfo(Class<?> type, Annotation[] annotations) {
            this.type = type;
            this.annotations = annotations;
        }

        public Class<?> getType() {
            return type;
        }

        public Annotation[] getAnnotations() {
            return annotations;
        }
    }
}
