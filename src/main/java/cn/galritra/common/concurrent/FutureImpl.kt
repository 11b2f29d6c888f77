/*
 * Implements a one-shot settable future: set stores a value once and wakes any waiters on a
 * private lock. get blocks on that lock in slices of at most 50 ms and rechecks the done flag and
 * the interrupt status on each slice. Cancellation is not supported, and subclasses can hook
 * onDone, which runs inside the lock right after the value is published.
 */
package cn.galritra.common.concurrent

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

open class FutureImpl<V> : SettableFuture<V> {
    @Volatile
    private var mDone = false
    @Volatile
    private var mValue: V? = null
    private val mLock = Object()

    override fun isDone() = mDone

    override fun get(): V? {
        checkInterrupted()
        if (mDone) {
            return mValue
        }

        synchronized(mLock) {
            while (!mDone) {
                checkInterrupted()
                TimeUnit.NANOSECONDS.timedWait(mLock, WAIT_NANO)
            }
            mLock.notifyAll()
        }
        return mValue
    }

    override fun get(timeout: Long, unit: TimeUnit): V? {
        checkInterrupted()
        if (mDone) {
            return mValue
        }

        // A non-positive timeout becomes zero, so an unset future yields once and then throws
        // TimeoutException. For example, 120 ms waits in slices of 50, 50 and 20 ms before timing
        // out.
        val nanoTimeout = unit.toNanos(if (timeout > 0) timeout else 0)
        synchronized(mLock) {
            val end = System.nanoTime() + nanoTimeout
            while (!mDone) {
                Thread.yield()
                if (mDone) {
                    break
                }
                checkInterrupted()

                val left = end - System.nanoTime()
                if (left <= 0) {
                    throw TimeoutException("Future timeout")
                }
                TimeUnit.NANOSECONDS.timedWait(mLock, WAIT_NANO.coerceAtMost(left))
            }
            mLock.notifyAll()
        }
        return mValue
    }

    private fun checkInterrupted() {
        if (Thread.interrupted()) {
            throw InterruptedException()
        }
    }

    /**
     * A second set throws IllegalStateException, so only one value is ever published. mValue is
     * written before the volatile mDone, so a reader that sees mDone as true also sees the value.
     */
    override fun set(v: V) {
        synchronized(mLock) {
            if (mDone) {
                throw IllegalStateException("Already set value")
            }
            mValue = v
            mDone = true

            mLock.notifyAll()
            onDone()
        }
    }

    protected open fun onDone() {
        // For override
    }

    override fun cancel(mayInterruptIfRunning: Boolean) = false

    override fun isCancelled() = false

    companion object {
        private val WAIT_NANO = TimeUnit.MILLISECONDS.toNanos(50)
    }
}
