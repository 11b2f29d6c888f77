/*
 * Backs JsonImplementor with Gson. Requests and conversions go through a default Gson, while
 * parsing uses a second instance that keeps numbers exact.
 */
package cn.galritra.jsonrpc.json.support.gson;

import cn.galritra.jsonrpc.json.JsonImplementor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class GsonImplementor implements JsonImplementor {
    private final Gson gson = new Gson();
    // Parsed numbers keep their text, so a long result is not rounded through a double.
    private final Gson parser = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

    @Override
    public String toJson(Object value) {
        return gson.toJson(value);
    }

    @Override
    public Object parse(String json) {
        return parser.fromJson(json, Object.class);
    }

    @Override
    public <T> T convert(Object value, Class<T> type) {
        // Goes through a JsonElement tree, so a parsed map is re-read as the target type without
        // producing text.
        return gson.fromJson(gson.toJsonTree(value), type);
    }
}
