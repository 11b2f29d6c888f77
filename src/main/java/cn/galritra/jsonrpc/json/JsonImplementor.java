/*
 * WsonrpcClient calls toJson for each request, parse for each incoming text, and convert for each
 * result and error member.
 */
package cn.galritra.jsonrpc.json;

/**
 * The JSON library the client encodes requests and decodes replies with.
 */
public interface JsonImplementor {
    String toJson(Object value);

    /**
     * Parses JSON text into maps, lists, strings, booleans and numbers that keep their exact value.
     */
    Object parse(String json);

    /**
     * Decodes a value given by {@link #parse} into type (enums by constant name).
     */
    <T> T convert(Object value, Class<T> type);
}
