/*
 * Static JSON helpers built on a single shared Gson instance. Each converter first calls
 * checkoutIsNull, which creates the instance on first use, and then parses or serializes. toList
 * and toMap hand Gson a parameterized type so that elements are read as the given classes.
 */
package cn.galritra.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.JvmStatic;

/**
 * 工具类
 */
@Deprecated
public class GsonUtils {

    private static Gson gson;


    /**
     * Keeps only String, Number, Boolean and Character values; nulls, nested maps, lists and other
     * objects are skipped, so {a=1, b=[x]} gives {"a":1}.
     */
    public static String toDataEasyJson(Map<String, ? extends Object> map){
        JsonObject jsonObject=new JsonObject();
        Iterator<? extends Map.Entry<String, ?>> it=map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ?> elem=it.next();
            String key=elem.getKey();
            Object value=elem.getValue();
            if (value instanceof String){
                jsonObject.addProperty(key, (String) value);
            } else if (value instanceof Number){
                jsonObject.addProperty(key, (Number) value);
            } else if (value instanceof Boolean){
                jsonObject.addProperty(key, (Boolean) value);
            } else if (value instanceof Character){
                jsonObject.addProperty(key, (Character) value);
            }
        }
        return toJsonString(jsonObject);
    }

    public static <T> ArrayList<T> toList(String response, Class<T> clazz) {
        checkoutIsNull();
        // ArrayList is paired with clazz as its type argument, so elements are read as clazz.
        ParameterizedTypeImpl parameterizedType = new ParameterizedTypeImpl(ArrayList.class, new Class[]{clazz});
        return gson.fromJson(response, parameterizedType);
    }

    public static <K, V> Map<K, V> toMap(String response, Class<K> key, Class<V> value) {
        checkoutIsNull();
        // Pairs HashMap with the key and value classes, so the result is a HashMap of those types.
        ParameterizedTypeImpl parameterizedType = new ParameterizedTypeImpl(HashMap.class, new Class[]{key, value});
        return gson.fromJson(response, parameterizedType);
    }

    @JvmStatic
    public static <T> T toObject(String response, Class<T> clazz) {
        checkoutIsNull();
        return gson.fromJson(response, clazz);
    }

    public static <T> T toObject(String json, Type type) {
        checkoutIsNull();
        return gson.fromJson(json, type);
    }

    public static <T> String toJsonString(T object) {
        checkoutIsNull();
        return gson.toJson(object);
    }

    /**
     * Creates a default Gson the first time any converter runs; every later call reuses it.
     */
    private static void checkoutIsNull() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
    }
}
