package cn.galritra.common.concurrent

import android.util.Log
import android.util.Pair
import java.util.LinkedList
import java.util.Objects
import java.util.concurrent.Executor

/**
 * Listeners registered before completion run once from onDone, later ones once when added; the
 * registration list is guarded by its own monitor.
 */
class ListenableFutureImpl<V> : FutureImpl<V>(), ListenableFuture<V> {

    companion object {
        private const val TAG = "ListenableFutureImpl"
    }

    private val mExecutorList: MutableList<Pair<OnFinish<V>, Executor?>> = LinkedList()

    // Guarded by mExecutorList; set once the listeners have been drained after completion.
    private var mDone = false

    override fun addListener(cb: OnFinish<V>, executor: Executor?) {
        val done: Boolean
        synchronized(mExecutorList) {
            // A null callback is rejected here rather than when the listeners run.
            mExecutorList.add(Pair.create(Objects.requireNonNull(cb), executor))
            done = mDone
        }
        if (done) performExecuteList()
    }

    override fun addListener(cb: OnFinish<V>) {
        addListener(cb, null)
    }

    override fun onDone() {
        super.onDone()
        performExecuteList()
    }

    @Suppress("UNCHECKED_CAST")
    private fun performExecuteList() {
        val source: Array<Pair<OnFinish<V>, Executor?>>
        // Copy and clear under the lock, then run outside it, so callbacks never hold the monitor
        // and each runs at most once.
        synchronized(mExecutorList) {
            mDone = true
            if (mExecutorList.isEmpty()) return
            source = mExecutorList.toTypedArray()
            mExecutorList.clear()
        }
        // A null executor means the callback runs on the completing thread
        source.forEach { performRunnable(it.first, it.second) }
    }

    private fun performRunnable(cb: OnFinish<V>?, executor: Executor?) {
        cb ?: return
        val v = try {
            get() as V
        } catch (e: InterruptedException) {
            // Interruption is rethrown unchecked because onDone cannot throw checked exceptions.
            throw IllegalStateException(e)
        }
        if (executor != null) {
            executor.execute { cb.onFinish(v) }
        } else {
            // One failing inline callback is logged so the remaining listeners still run.
            try {
                cb.onFinish(v)
            } catch (th: Exception) {
                Log.e(TAG, "Execute future callback fail", th)
            }
        }
    }
}
