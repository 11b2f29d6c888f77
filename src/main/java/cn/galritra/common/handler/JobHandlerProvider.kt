/*
 * Hands out Handlers that run on a small shared pool of background HandlerThreads. Each
 * IJobHandler from newJobHandler owns a LooperLoader that asks the pool for a looper once and
 * keeps it, and the Handler is built lazily over that looper. The pool grows to KEEP_LOOPER_SIZE
 * threads; after that, requests are spread round-robin over pooled loopers other than the caller's
 * own, all under a lock on sPool.
 */
package cn.galritra.common.handler

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import cn.galritra.common.log.Logger

import kotlin.math.max

object JobHandlerProvider {

    private const val TAG = "JobHandlerProvider"
    private const val sWorkerName = "job-hdl"

    @JvmOverloads
    fun newJobHandler(callback: Handler.Callback? = null): IJobHandler {
        return InnerJobHandler(LooperLoader(), callback)
    }

    interface ILooperLoader {
        fun obtain(): Looper?
    }

    private class LooperLoader : ILooperLoader {

        var mLooperImpl: Looper? = null

        override fun obtain(): Looper? {
            if (mLooperImpl == null) {
                mLooperImpl = obtainLooper()
            }
            return mLooperImpl
        }

        companion object {
            // based core num
            val KEEP_LOOPER_SIZE = max(3, Runtime.getRuntime().availableProcessors() / 3)

            private var sOptCount = 0
            val sPool = ArrayList<Looper>(KEEP_LOOPER_SIZE)

            fun obtainLooper(): Looper {
                synchronized(sPool) {
                    val myLooper = Looper.myLooper()
                    // A caller without its own looper gets the first pooled one whenever the pool
                    // is non-empty.
                    if (!(myLooper != null || sPool.isEmpty())) {
                        return sPool[0]
                    }

                    val rest = ArrayList<Looper>(KEEP_LOOPER_SIZE).apply {
                        sPool.forEach {
                            if (myLooper != it) {
                                add(it)
                            }
                        }
                    }
                    // A new thread is started while the pool is below its size, or when the only
                    // pooled looper is the caller's own, so a job is never placed on the calling
                    // thread's looper.
                    if (sPool.size < KEEP_LOOPER_SIZE || rest.isEmpty()) {
                        // because one is useless for myLooper
                        val newLooper = createNewLooper().also { sPool.add(it) }
                        Logger.v(TAG, "new worker: %s", newLooper)
                        return newLooper
                    }
                    sOptCount++
                    val optLooper = when (rest.size) {
                        1 -> {
                            rest[0]
                        }
                        else -> {
                            // sOptCount was just bumped, so with three pooled loopers and the
                            // caller on the second, rest holds the other two and a count of 1
                            // picks rest[1].
                            rest[sOptCount % rest.size]
                        }
                    }
                    Logger.v(TAG, "opt loop: %s = %s", optLooper, sOptCount)
                    return optLooper
                }
            }

            fun createNewLooper(): Looper {
                val newHdl = HandlerThread(sWorkerName, 9)
                newHdl.start()
                return newHdl.looper
            }
        }
    }

    class InnerJobHandler constructor(
        private val mLooper: ILooperLoader,
        private val mCallback: Handler.Callback?
    ) : IJobHandler {

        private val mHandlerVar = object : TempVarHandle<Handler>() {
            override fun constructor(): Handler {
                // obtain is nullable in the interface; a null looper makes !! throw here.
                return mLooper.obtain()?.let { Handler(it, mCallback) }!!
            }
        }

        override fun newJob(): Handler {
            return mHandlerVar.get()
        }

        /**
         * 请小心!
         * 已经确定handler内部的任务, 都是满足当前handler处理条件的, 并且
         * 生命周期和当前handler本身的绑定时, 谨慎使用此方法!
         */
        override fun cancelJobs() {
            // Only this handler's callbacks and messages are dropped, even on a shared looper;
            // nothing happens if peek gives null.
            mHandlerVar.peek()?.removeCallbacksAndMessages(null)
        }
    }
}
