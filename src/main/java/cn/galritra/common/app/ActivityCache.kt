/*
 * Keeps one shared, insertion-ordered map from string keys to lifecycle strings. It can find
 * entries by class-name prefix, by position, by the latest entry, or by a pid suffix. Only put and
 * remove are synchronized; the readers iterate the map without locking.
 */
package cn.galritra.common.app

import android.app.Activity
import android.text.TextUtils

import java.lang.reflect.Field
import java.util.LinkedHashMap

object ActivityCache {
    /**
     * Keeps insertion order; putting a key that is already present updates its value but leaves it
     * in its original position.
     */
    val CACHE = LinkedHashMap<String, String>()

    @Synchronized
    fun put(s: String, life: String) {
        // Empty keys are silently ignored rather than stored.
        if (TextUtils.isEmpty(s)) {
            return
        }
        CACHE[s] = life
    }

    @Synchronized
    fun remove(s: String) {
        if (TextUtils.isEmpty(s)) {
            return
        }
        CACHE.remove(s)
    }

    fun contains(cls: Class<out Activity>?): Boolean {
        if (cls == null) {
            return false
        }
        for (key in CACHE.keys) {
            // The trailing ';' prevents prefix collisions: for class "a.Main", the key "a.Main;7"
            // matches but "a.MainTwo;7" does not.
            if (key.startsWith(cls.name + ";")) {
                return true
            }
        }
        return false
    }

    val last: Map.Entry<String, String>?
        get() {
            if (CACHE.isEmpty()) {
                return null
            }
            // Read the LinkedHashMap's internal tail entry; fall back to iteration if unavailable
            return try {
                val field: Field = CACHE::class.java.getDeclaredField("tail")
                field.setAccessible(true)
                // With insertion order the tail is the most recently inserted key, which is the
                // same entry the fallback get(size - 1) reaches by walking the whole map.
                val tail = field.get(CACHE) as Map.Entry<String, String>?
                tail
            } catch (e: Exception) {
                get(CACHE.size - 1)
            }
        }

    operator fun get(position: Int): Map.Entry<String, String>? {
        // For a map of size 3, position 3 returns null here and position 2 returns the third
        // entry; a negative position passes this check but never matches in the loop, so it also
        // ends in null.
        if (position > CACHE.size - 1) {
            return null
        }

        val entrySet: Set<Map.Entry<String, String>> = CACHE.entries
        var index = 0
        for (entry in entrySet) {
            if (index++ == position) {
                return entry
            }
        }
        return null
    }

    fun getLifecycle(key: String?): String? {
        return CACHE[key]
    }

    fun size(): Int {
        return CACHE.size
    }

    fun size(pid: Int): Int {
        // A pid of 0 short-circuits to 0; otherwise the count covers keys ending in ';' plus the
        // pid, so pid 12 counts "x;12" but not "x;112".
        if (pid == 0) {
            return 0
        }
        var size = 0
        val keySet: Set<String> = CACHE.keys
        for (key in keySet) {
            if (key.endsWith(";$pid")) {
                ++size
            }
        }
        return size
    }
}
