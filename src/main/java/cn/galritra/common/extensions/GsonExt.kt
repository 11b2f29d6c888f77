package cn.galritra.common.extensions

import cn.galritra.common.utils.ParameterizedTypeImpl
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader

/**
 * Conversion type MAP
 */
fun <K,V> Gson.toMap(result: String, kclass : Class<K>, vclass : Class<V>): Map<K,V> {
   // Builds HashMap<K, V> at runtime so Gson converts keys and values to the given classes despite
   // erasure.
   return this.fromJson<Map<K,V>>(
        result,
        ParameterizedTypeImpl(HashMap::class.java, arrayOf(kclass, vclass))
    )
}

/**
 * Conversion type LIST
 */
fun <T> Gson.toList(result: String, clazz: Class<T>): List<T> {
    // Without the explicit List<T> type, Gson would produce LinkedTreeMap elements instead of T.
    return this.fromJson<List<T>>(
        result,
        ParameterizedTypeImpl(List::class.java, arrayOf(clazz))
    )
}

/**
 * Conversion type Object
 */
fun <T> Gson.toObject(result: String, clazz: Class<T>): T {
    return this.fromJson<T>(
        result,
        clazz
    )
}

/**
 * Deserializes the JSON string into the reified type [T]
 */
inline fun <reified T> Gson.fromJson(json: String): T =
    fromJson(json, object : TypeToken<T>() {}.type)

/**
 * Deserializes the JSON read from [json] into the reified type [T]
 */
inline fun <reified T> Gson.fromJson(json: Reader): T =
    fromJson(json, object : TypeToken<T>() {}.type)
