/*
 * Shares one Gson, which is thread-safe. The Type overload serves generic targets such as lists,
 * which a Class cannot describe.
 */
package cn.galritra.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** One shared Gson for the app's JSON conversions. */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getGsonInstance() {
        return GSON;
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
