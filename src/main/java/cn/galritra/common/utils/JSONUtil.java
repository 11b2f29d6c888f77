/*
 * Converts between JSON text and Java objects using two libraries: Gson for beans and typed lists,
 * and org.json for string lists and flat string maps. The static gson field is created lazily by
 * jsonToBean, jsonToList, getList and getJson, while the other Gson-based methods build a fresh
 * Gson on each call. The parameterized jsonToBean uses type() to describe a generic type such as
 * Wrapper<Item> at runtime. Most readers return null or an empty result on bad input, but
 * jsonarrayToList and jsonStringToMap throw JSONException.
 */
package cn.galritra.common.utils;

import cn.galritra.common.log.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONUtil {
    private static final String TAG = "JSONUtil";
    /**
     * Created on first use by the methods that check it for null, then reused by them.
     */
    private static Gson gson;

    /**
     * 功能描述:json转成对象
     */

    public static <T> T jsonToBean(String json, Class<T> cls) {
        // A null json or class returns null before Gson is touched.
        if (json == null || cls == null) {
            return null;
        }
        if (gson == null) {
            gson = new Gson();
        }

        // Any parse or mapping exception is swallowed, so malformed JSON and a mismatched type
        // both end in null.
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 功能描述:json转成对象数组
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        if (json == null || cls == null) {
            return null;
        }
        List<T> list = new ArrayList<T>();
        try {
            if (gson == null) {
                gson = new Gson();
            }
            // The top level must be an array, because getAsJsonArray throws otherwise and the
            // catch below turns that into null. So "{}" gives null and "[]" gives an empty list.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            // This local instance shadows the shared field, and it is the one used to map each
            // element with cls.
            Gson gson = new Gson();
            Iterator<JsonElement> iterator = array.iterator();
            while (iterator.hasNext()) {
                JsonElement json2 = (JsonElement) iterator.next();
                T t = gson.fromJson(json2, cls);
                list.add(t);
            }
        } catch (Exception e) {
            return null;
        }

        return list;
    }

    public static <T> List<T> getList(String jsonData, Class<T> cl) {
        List<T> list = null;
        try {
            if (gson == null) {
                gson = new Gson();
            }
            // getParameterized builds List<cl>, so elements are created as cl instead of generic
            // maps. A failure is logged at info level and null is returned.
            list = gson.fromJson(jsonData, TypeToken.getParameterized(List.class, cl).getType());
        } catch (Exception e) {
            Logger.i(TAG, e.getMessage());
        }
        return list;
    }

    /**
     * 功能描述：从javabean对象转成json字符串
     */
    public static <T> String getJson(List<T> list) {
        if (gson == null) {
            gson = new Gson();
        }
        String gsonString = "";

        // Gson serializes the whole list; a null list yields the text "null".
        gsonString = gson.toJson(list);

        return gsonString;
    }

    public static <T> T jsonToBean(String json, Class<T> cls, Class p2) {


        Gson gson = new Gson();

        // For example, jsonToBean(s, Page.class, Item.class) parses as Page<Item>, so Page's
        // generic members are filled with Item objects.
        return gson.fromJson(json, type(cls, p2));
    }


    public static String beanToJson(Object bean) {
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    public static JsonObject beanToJsonObject(Object bean) {
        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(bean);
        // A bean that serializes to an array, a primitive or JSON null yields an empty JsonObject
        // instead.
        if (element.isJsonObject()) {
            return element.getAsJsonObject();
        }
        return new JsonObject();
    }

    // 实现一个ParameterizedType接口
    static ParameterizedType type(final Class raw, final Type... args) {
        // A null owner type marks a top-level type. The args array is returned exactly as passed
        // in.
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    public static List<String> jsonarrayToList(JSONArray array) throws JSONException {
        List<String> rs = new ArrayList<>();
        // A null array gives an empty list. Failures from getString propagate as JSONException.
        if (array == null) return rs;
        for (int i = 0; i < array.length(); i++) {
            String one = array.getString(i);
            if (one != null) {
                rs.add(one);
            }
        }
        return rs;
    }

    public static Map<String, String> jsonStringToMap(String json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.equals("")) return map;
        // The top-level value must be an object. Each value is then read as a string with
        // getString.
        JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
        Iterator<String> ite = jsonObject.keys();
        while (ite.hasNext()) {
            String key = ite.next();
            String value = jsonObject.getString(key);
            map.put(key, value);
        }
        return map;
    }

    public static String mapToJsonString(Map<String, String> map) {
        if (map == null) return "{}";
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        boolean first = true;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!first) {
                sb.append(",");
            }
            // Each pair is written between quotes exactly as stored, in map iteration order. For
            // example, {a=1, b=2} gives {"a":"1","b":"2"}.
            sb.append("\"").append(entry.getKey()).append("\"").append(":").append("\"")
                    .append(entry.getValue()).append("\"");
            first = false;
        }
        sb.append("}");
        return sb.toString();
    }

    public static String[] jsonArrayToStringArray(String body) {
        // Wrapping the body as the value of a key lets the tokener parse it as an object member;
        // JSONTokener accepts the unquoted key. For example, ["x","y"] becomes {key:["x","y"]} and
        // yields {"x","y"}, while a parse error gives an empty array.
        String jsonString = "{key:" + body + "}";
        JSONObject jsonObject = null;
        try {
            jsonObject = (JSONObject) new JSONTokener(jsonString).nextValue();
            JSONArray jsonArray = jsonObject.getJSONArray("key");
            int size = jsonArray.length();
            String[] strings = new String[size];
            for (int i = 0; i < size; i++) {
                strings[i] = jsonArray.getString(i);
            }
            return strings;
        } catch (JSONException e) {
        }
        return new String[0];
    }
}
