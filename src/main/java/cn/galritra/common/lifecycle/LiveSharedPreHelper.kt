/*
 * Reads and writes SharedPreferences entries and obtains preference LiveData, choosing the typed
 * accessor from the runtime type of the value or default passed in. Only String, Int, Long, Float,
 * Boolean and sets (handled as string sets) are supported; any other type throws
 * IllegalArgumentException.
 */
package cn.galritra.common.lifecycle

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

object LiveSharedPreHelper {
    fun <T : Any> getPrefValue(pref: SharedPreferences, key: String, t: T): T {
        // The default decides the type, so passing 0L reads with getLong and the stored entry must
        // have been written as a Long.
        val value: Any? = when (t) {
            is String -> pref.getString(key, t)
            is Int -> pref.getInt(key, t)
            is Long -> pref.getLong(key, t)
            is Float -> pref.getFloat(key, t)
            is Boolean -> pref.getBoolean(key, t)
            is Set<*> -> {
                pref.getStringSet(key, t as MutableSet<String>?)
            }
            else -> throw java.lang.IllegalArgumentException("getPrefValue fail ! Value Type not supported")
        }
        // The unchecked cast matches T because each branch reads with the same type as t.
        return value as T
    }

    fun <T : Any> updatePrefValue(pref: SharedPreferences, key: String, t: T) {
        val editor = pref.edit()
        doPutValue(editor, key, t)
        editor.apply()
    }

    fun <T : Any> getPrefLiveData(pref: LiveSharedPreferences, key: String, t: T): LiveData<T> {
        val liveData: LiveData<*> = when (t) {
            is String -> pref.reqString(key, t)
            is Int -> pref.reqInt(key, t)
            is Long -> pref.reqLong(key, t)
            is Float -> pref.reqFloat(key, t)
            is Boolean -> pref.reqBoolean(key, t)
            is Set<*> -> {
                pref.reqStringSet(key, t as MutableSet<String>?)
            }
            else -> throw java.lang.IllegalArgumentException("getPrefLiveData fail ! Value Type not supported")
        }
        return liveData as LiveData<T>
    }

    /**
     * Every entry goes into one editor, so an unsupported value throws before apply and none of
     * the map's edits are written; apply then writes to disk asynchronously.
     */
    fun <T> updatePrefValue(pref: SharedPreferences, map: Map<String, T>) {
        val editor = pref.edit()
        val set = map.entries
        for ((key, value) in set) {
            doPutValue(editor, key, value)
        }
        editor.apply() //不需要同步那么卡
    }

    private fun <T> doPutValue(editor: SharedPreferences.Editor,
                               key: String?, t: T): SharedPreferences.Editor {
        return when (t) {
            is String -> editor.putString(key, t)
            is Int -> editor.putInt(key, t)
            is Boolean -> editor.putBoolean(key, t)
            is Long -> editor.putLong(key, t)
            is Float -> editor.putFloat(key, t)
            is Set<*> -> {
                editor.putStringSet(key, t as MutableSet<String>?)
            }
            else -> throw java.lang.IllegalArgumentException("update fail ! Value Type not supported")
        }
    }
}
