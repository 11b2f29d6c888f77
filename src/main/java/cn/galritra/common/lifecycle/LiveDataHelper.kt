/*
 * Turns a LiveData into a one-shot Future holding the first value it delivers, and offers blocking
 * reads that fall back to a default.
 */
package cn.galritra.common.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import cn.galritra.common.concurrent.ExecutorHelper
import cn.galritra.common.concurrent.FutureImpl
import cn.galritra.common.concurrent.ListenableFuture
import cn.galritra.common.concurrent.ListenableFutureImpl
import cn.galritra.common.concurrent.SettableFuture
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

object LiveDataHelper {
    @JvmStatic
    fun <T> asFuture(liveData: LiveData<T>): Future<T> {
        val future = FutureImpl<T>()
        asFutureInternal(liveData, future)
        return future
    }

    fun <T> asListenableFuture(liveData: LiveData<T>): ListenableFuture<T> {
        val future = ListenableFutureImpl<T>()
        asFutureInternal(liveData, future)
        return future
    }

    /**
     * Blocks for up to the given time; a timeout, an interruption or a failed future all leave def
     * as the result.
     */
    fun <T> takeData(liveData: LiveData<T>, time: Int, timeUnit: TimeUnit, def: T?): T? {
        var data: T? = def
        try {
            data = asFuture(liveData).get(time.toLong(), timeUnit)
        } catch (ignored: Exception) { }
        return data
    }

    fun <T> takeData(liveData: LiveData<T>, def: T?): T? {
        var data: T? = def
        try {
            data = asFuture(liveData).get()
        } catch (ignored: Exception) { }
        return data
    }

    /**
     * Observers must be added on the main thread, hence the post. If the LiveData already holds a
     * value it is delivered at once, and the observer removes itself so the future is set only
     * once.
     */
    private fun <T> asFutureInternal(liveData: LiveData<T>, future: SettableFuture<T>) {
        ExecutorHelper.runInMain(Runnable {
            liveData.observeForever(object : Observer<T> {
                override fun onChanged(t: T) {
                    liveData.removeObserver(this)
                    future.set(t)
                }
            })
        })
    }
}
