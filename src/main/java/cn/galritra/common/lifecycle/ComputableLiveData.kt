/*
 * Wraps one compute callback so its result is published through a lazily created MutableLiveData.
 * Each time that LiveData becomes active, or invalidate is called while it has observers, a task
 * runs the callback on the main or a background executor and posts the result. Two atomic flags
 * coordinate this: one marks the current value stale, and the other lets only a single task
 * compute at a time.
 */
package cn.galritra.common.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.galritra.common.concurrent.ExecutorHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ComputableLiveData封装了触发计算的异步代码
 */
class ComputableLiveData<T> @JvmOverloads constructor(
    private val mComputeCallback: OnCompute<T>,
    private val mComputeOnMainThread: Boolean = false) {
    private var mLiveData: MutableLiveData<T>? = null
    /**
     * Starts true so the first activation computes; if invalidated while nobody observes, it stays
     * true until the next onActive picks it up.
     */
    private val mInvalid = AtomicBoolean(true)
    private val mComputing = AtomicBoolean(false)
    /**
     * The outer loop repeats when another invalidate slipped in after the computing flag was
     * released, so no invalidation is lost between two runs.
     */
    private val mComputeTask = Runnable {
        var next: Boolean
        do {
            next = false
            if (mComputing.compareAndSet(false, true)) {
                var computed = false
                var value: T? = null
                try {
                    while (mInvalid.compareAndSet(true, false)) {  //确保重新激活
                        computed = true
                        value = mComputeCallback.onCompute()
                    }
                    if (computed) {
                        mLiveData!!.postValue(value)
                        next = true
                    }
                } finally {
                    mComputing.compareAndSet(true, false)
                }
            }
        } while (next && mInvalid.get())
    }

    fun asLiveData(): LiveData<T> {
        if (mLiveData == null) {
            mLiveData = object : MutableLiveData<T>() {
                override fun onActive() {
                    super.onActive()
                    startCompute()
                }
            }
        }
        return mLiveData!!
    }

    fun invalidate() {
        if (mLiveData == null) return
        if (mInvalid.compareAndSet(false, true)) {
            if (mLiveData!!.hasActiveObservers()) {
                startCompute()
            }
        }

    }

    private fun startCompute() {
        if (mComputeOnMainThread) {
            ExecutorHelper.runInMain(mComputeTask)
        } else {
            ExecutorHelper.runInBackground(mComputeTask)
        }
    }
}
