/*
 * Wraps a Runnable in debug builds to time it with elapsedRealtime and log any task that takes
 * over 200 ms; in other builds getTask returns the task unwrapped.
 */
package cn.galritra.common.concurrent

import android.os.SystemClock
import cn.galritra.common.BuildConfig
import cn.galritra.common.log.Logger

class TaskTrace private constructor(private val mTag: String, private val mTask: Runnable) : Runnable {

    companion object {
        private const val TASK_TRACE = "TaskTrace"
        private val TASK_TRACE_ENABLE: Boolean = BuildConfig.DEBUG

        fun getTask(tag: String, task: Runnable): Runnable {
            return if (TASK_TRACE_ENABLE) TaskTrace(tag, task) else task
        }
    }

    override fun run() {
        val start = SystemClock.elapsedRealtime()
        try {
            mTask.run()
        } finally {
            val cost = SystemClock.elapsedRealtime() - start
            if (cost > 200) {
                Logger.d("$TASK_TRACE:" + mTag + " perform [" + mTask + "] cost " + cost + "ms")
            }
        }
    }

}
