/*
 * Merges several LiveData sources into one MediatorLiveData whose value an IDataHandler computes
 * from the latest value of every source, keyed by a type string. Sources are registered with
 * addSource, and each emission is stored in a concurrent map. Once every registered source has
 * emitted at least once, a flag is set and a task on the main or a background executor calls the
 * handler and posts its result. A single-runner flag and a retry loop keep one handler call in
 * flight and coalesce bursts of changes into the last result.
 */
package cn.galritra.common.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import cn.galritra.common.concurrent.ExecutorHelper
import cn.galritra.common.concurrent.FutureImpl
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.UIUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * DataHolder 将多个LiveData转换成 一个LiveData
 * 回调的数据为 多个DataSet的特殊数据结构, 可以通过 DataSet.get(type)获取到
 * 开发者要为所有的 DataSource设置type 以 区分同一类型的数据来源
 */
class DataHolder<T> @JvmOverloads constructor(
    private val mDataHandler: IDataHandler<T>,
    private val mRunInMain: Boolean = false) {
    companion object {
        private const val TAG = "DataHolder"
        /**
         * Stands in for null in the map, since ConcurrentHashMap rejects null values; the
         * DataSet's get turns it back into null.
         */
        private val NULL_DATA = Any()
    }

    /**
     * Counts addSource calls and is copied into mValidSourceCount on the first emission.
     */
    private var mSource = 0
    private val mRunning = AtomicBoolean()
    private val mChanged = AtomicBoolean()
    /**
     * 多个线程可能并发访问，所以使用ConcurrentHashMap
     */
    private val mDataMap: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    private val mDataInput: IDataHandler.DataSet = object : IDataHandler.DataSet {

        override fun <T> get(type: String): T? {
            val v = mDataMap[type]
            val result = if (v === NULL_DATA) {
                null
            } else {
                v
            }
            return result as? T
        }
    }
    private var mValidSourceCount = -1
    private val mLiveData: MediatorLiveData<T> = MediatorLiveData<T>()

    fun <S> addSource(clz: Class<S>, source: LiveData<S>) : DataHolder<T> {
        return addSource(clz.name, clz, source)
    }

    fun <S> addSource(type: String, clz: Class<S>, source: LiveData<S>) : DataHolder<T> {
        mSource++
        mLiveData.addSource(source, object : Observer<S?>  {
            override fun onChanged(data: S?) {
                doUpdate(type, clz, data)
            }
        })
        return this
    }

    @JvmOverloads
    fun asLiveData(foreverObserver: Observer<T>? = null): LiveData<T> {
        if (mDataHandler == null) {
            throw IllegalStateException("Callback not setting.")
        }
        if (foreverObserver != null) {
            try {
                if (UIUtils.isInMainThread()) {
                    mLiveData.observeForever(foreverObserver)
                } else {
                    val future = FutureImpl<T?>()
                    ExecutorHelper.postInMain(Runnable {
                        mLiveData.observeForever(foreverObserver)
                        future.set(null)
                    })
                    future.get(5, TimeUnit.SECONDS)
                }
            } catch (e: Exception) {
                Logger.e(TAG, "asLiveData add observe fail", e)
            }
        }
        return mLiveData
    }

    @JvmOverloads
    fun takeData(def: T? = null): T? {
        return takeData(5, TimeUnit.SECONDS, def)
    }

    fun takeData(time: Int, timeUnit: TimeUnit?, def: T?): T? {
        return LiveDataHelper.takeData(asLiveData(), time, timeUnit!!, def)
    }

    private fun <S> doUpdate(type: String?, clz: Class<S>?, data: S?) {
        if (mDataHandler == null) {
            return
        }
        // From the first emission on, the source count is fixed, so any addSource after that makes
        // every later update throw.
        if (mValidSourceCount == -1) {
            mValidSourceCount = mSource
        }
        if (mValidSourceCount != mSource) {
            throw IllegalStateException("Can't addSource after asLiveData.")
        }
        mDataMap[type!!] = if (data == null) NULL_DATA else data
        // Example: with two sources, the first emission leaves one map entry and nothing runs;
        // when the second emits, the map holds two and the handler is scheduled. If a change is
        // already pending, no new task is queued, because the pending one reads the updated map
        // anyway.
        if (mDataMap.size >= mValidSourceCount && mChanged.compareAndSet(false, true)) {
            if (mRunInMain) {
                ExecutorHelper.runInMain(mOnDataReadyTask)
            } else {
                ExecutorHelper.runInBackground(mOnDataReadyTask)
            }
        }
    }



    private val mOnDataReadyTask = Runnable {
        var next: Boolean
        do {
            next = false
            if (mRunning.compareAndSet(false, true)) {
                var computed = false
                var value: T? = null
                try {
                    // Drains every change that arrived during the handler call, so the handler
                    // sees the newest map and only the final result is posted.
                    while (mChanged.compareAndSet(true, false)) { //确保重发激活
                        computed = true
                        value = mDataHandler?.onDataReady(mDataInput)
                    }
                    if (computed) {
                        mLiveData.postValue(value)
                        next = true //确保重发激活
                    }
                } finally {
                    mRunning.set(false)
                }
            }
        } while (next && mChanged.get())
    }
}
