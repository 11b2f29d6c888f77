package cn.galritra.common.bus

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap

/**
 * App-wide message channels: one MutableLiveData per key. A key names its channel alone, so the
 * same key given with another class reaches the same channel.
 */
class LiveDataBus private constructor() {

    private val bus = ConcurrentHashMap<String, MutableLiveData<Any?>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> with(type: String, target: Class<T>): MutableLiveData<T> =
        bus.getOrPut(type) { MutableLiveData() } as MutableLiveData<T>

    companion object {
        private val instance = LiveDataBus()

        fun get(): LiveDataBus = instance

        /** Drops every channel, with its value and observers, e.g. on the way back to the splash screen. */
        fun reset() = instance.bus.clear()
    }
}
