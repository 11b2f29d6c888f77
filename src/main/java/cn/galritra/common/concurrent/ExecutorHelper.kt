/*
 * Gives app code one place to run Runnables on the Android main thread, on a single scheduled
 * worker thread, on a bounded background pool sized from the CPU count, and on an elastic IO pool.
 * Each executor is created lazily on first use under a double-checked lock on the ExecutorHelper
 * class, then reused for the life of the process. Background tasks passed with a master object
 * hold it only weakly and skip if it is gone. The Builder assembles custom ThreadPoolExecutors
 * whose threads are InnerThreads and whose rejections reach a task's RejectCallback first.
 */
package cn.galritra.common.concurrent

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.View

import androidx.annotation.IntDef
import androidx.fragment.app.Fragment

import cn.galritra.common.log.Logger
import cn.galritra.common.utils.RomUtils
import cn.galritra.common.utils.UIUtils

import java.lang.ref.WeakReference
import java.util.Objects
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmStatic

@Suppress("MemberVisibilityCanBePrivate")
object ExecutorHelper {
    private const val TAG = "Executor"

    //region 调整Cache线程池大小
    private var KEEP_POOL_SIZE = 0
    private var MAXIMUM_POOL_SIZE = 0

    /**
     * Runs after the two vars above are set to 0 because object initialisers run in source order;
     * placed above them, those zeros would overwrite these sizes. Example: 8 cores gives 7 core
     * and 13 max threads, while a MIUI Lite device with 4 cores counts 2 and gets 3 and 5.
     */
    init {
        var cpu = Runtime.getRuntime().availableProcessors()
        if (RomUtils.isMiuiLite()) {
            cpu -= 2
        }

        KEEP_POOL_SIZE = if (cpu < 4) 3 else cpu - 1
        MAXIMUM_POOL_SIZE = KEEP_POOL_SIZE * 2 - 1
        Logger.d(TAG, "cpu: $cpu, size $KEEP_POOL_SIZE, max $MAXIMUM_POOL_SIZE")
    }
    //endregion

    private const val KEEP_ALIVE_SECONDS = 30L
    /**
     * Capacity of the background pool's queue and the Builder's default queue size.
     */
    private const val MAX_TASK_SIZE = 256

    /**
     * Used as thread-name prefixes for the pools and as the tag given to TaskTrace.getTask for
     * main and worker tasks.
     */
    private const val MAIN = "main"
    private const val CACHE_POOL = "Cache"
    private const val WORK_EXECUTOR = "Work"
    private const val IO_POOL = "IO"

    @Volatile
    private var sCacheThread: ThreadPoolExecutor? = null
    private var sIOThreadPool: ExecutorService? = null
    @Volatile
    private var  sSingleWorkThread: ScheduledExecutorService? = null
    @Volatile
    private var  sMainHandler: Handler? = null
    @Volatile
    private var  sMainExecutor: Executor? = null

    /**
     * Shared by the background and worker pools. It first notifies a RejectCallback task, then
     * drops the oldest queued task and retries the new one.
     */
    private val sDefaultRejectCallbackHandler =
        RejectCallbackHandler(ThreadPoolExecutor.DiscardOldestPolicy())

    /**
     * Runs the task synchronously when already on the main thread and otherwise queues it on the
     * main Looper, so callers cannot assume it has run on return; a null task is ignored.
     */
    fun runInMain(task: Runnable?) {
        if (null == task) {
            return
        }
        if (UIUtils.isInMainThread()) {
            task.run()
        } else {
            postInMain(task)
        }
    }

    @JvmStatic
    fun postInMain(task: Runnable) {
        mainHandler.post(TaskTrace.getTask(MAIN, task))
    }

    @JvmStatic
    fun postInMain(task: Runnable, delayed: Long) {
        mainHandler.postDelayed(TaskTrace.getTask(MAIN, task), delayed)
    }

    fun removeFromMain(task: Runnable?) {
        if (null == task) {
            return
        }
        mainHandler.removeCallbacks(task)
    }

    /**
     * All worker tasks share one thread, so they run one at a time in submission order and a long
     * task delays every later one.
     */
    @JvmStatic
    fun runInWorker(task: Runnable): Future<*> {
        return worker.submit(TaskTrace.getTask(WORK_EXECUTOR, task))
    }

    /**
     * The delay is in milliseconds, and the returned future can cancel the task before it starts.
     */
    fun postInWorker(task: Runnable, delayed: Long): ScheduledFuture<*> {
        return worker
            .schedule(TaskTrace.getTask(WORK_EXECUTOR, task), delayed, TimeUnit.MILLISECONDS)
    }

    /**
     * With a non-null master, the task runs only if, when a pool thread picks it up, the master is
     * still reachable and not detached, finishing, destroyed or being removed.
     */
    fun runInBackground(master: Any?, run: Runnable): Future<*> {
        val task = createSlaveTaskIfNeed(master, run)
        return (backgroundPool as ThreadPoolExecutor).submit(task)
    }

    /**
     * Submits the task as given, with no master check and no TaskTrace wrapping.
     */
    @JvmStatic
    fun runInBackground(task: Runnable): Future<*> {
        return (backgroundPool as ThreadPoolExecutor).submit(task)
    }

    /**
     * A null master returns run itself and throws on a null run. An existing SlaveRunnable is
     * returned as is and keeps its first master, because changeMaster ignores its argument; any
     * other task is wrapped in a new SlaveRunnable.
     */
    private fun createSlaveTaskIfNeed(master: Any?, run: Runnable): Runnable {
        return if (master == null) {
            Objects.requireNonNull(run)
        } else {
            return if (run is SlaveRunnable) {
                run.changeMaster(master)
                run
            } else
                SlaveRunnable(master, run)
        }
    }

    /**
     * Created once under the class lock. With core 0 and a SynchronousQueue, each task goes to an
     * idle thread or a new one, up to 1024; beyond that a rejected task runs on a new thread
     * outside the pool. Idle threads exit after the Builder's default 10 s.
     */
    val ioThreadPool: Executor get() {
        var pool = sIOThreadPool
        if (pool != null) {
            return pool
        }
        synchronized(ExecutorHelper::class.java) {
            pool = sIOThreadPool
            if (pool == null) {
                pool = Builder(IO_POOL)
                    .setCoreSize(0)
                    .setMaxSize(1024)
                    .setThreadPriority(1)
                    .setBlockingQueue(SynchronousQueue())
                    .setRejectStrategy(RejectStrategy.NEW_THREAD)
                    .build()
                sIOThreadPool = pool
            }
        }
        return pool!!
    }

    /**
     * Core threads never time out. Under ThreadPoolExecutor rules, the extra threads up to
     * MAXIMUM_POOL_SIZE start only when the 256-slot queue is full, and they exit after 30 s idle.
     * Once every thread is busy and the queue is full, the shared handler notifies the new task,
     * then evicts the oldest queued task and retries.
     */
    @JvmStatic
    val backgroundPool: Executor get() {
        var pool:Executor? = sCacheThread
        if (pool != null) {
            return pool
        }
        synchronized(ExecutorHelper::class.java) {
            pool = sCacheThread
            if (pool == null) {
                pool = ThreadPoolExecutor(KEEP_POOL_SIZE, MAXIMUM_POOL_SIZE,
                    KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, LinkedBlockingQueue(MAX_TASK_SIZE),
                    createThreadFactory(CACHE_POOL, 1),
                    sDefaultRejectCallbackHandler)
                sCacheThread = pool as ThreadPoolExecutor?
            }
        }
        return pool!!
    }

    /**
     * Runs on one thread with priority code 2, which InnerThread maps to THREAD_PRIORITY_DEFAULT.
     * Its delay queue is unbounded, so the shared reject handler is reached only after the
     * executor is shut down.
     */
    val worker: ScheduledExecutorService get() {
        var work = sSingleWorkThread
        if (work != null) {
            return work
        }
        synchronized(ExecutorHelper::class.java) {
            work = sSingleWorkThread
            if (work == null) {
                work = ScheduledThreadPoolExecutor(1, createThreadFactory(WORK_EXECUTOR, 2),
                    sDefaultRejectCallbackHandler)
                sSingleWorkThread = work
            }
        }
        return work!!
    }

    /**
     * Creates the main-Looper Handler under a double-checked lock; every main-thread post and
     * removal here goes through this one instance.
     */
    val mainHandler: Handler get() {
        var handler = sMainHandler
        if (handler == null) {
            synchronized(ExecutorHelper::class.java) {
                if (sMainHandler == null) {
                    sMainHandler = Handler(Looper.getMainLooper())
                }
                handler = sMainHandler
            }
        }
        return handler!!
    }

    /**
     * Adapts postInMain to the Executor interface, so work given to it is always posted, even when
     * the caller is already on the main thread.
     */
    val mainExecutor: Executor get() {
        var local = sMainExecutor
        if (local != null) {
            return local
        }
        synchronized(ExecutorHelper::class.java) {
            sMainExecutor = Executor { runnable ->
                if (runnable != null) {
                    postInMain(runnable)
                }
            }
            local = sMainExecutor
        }
        return local!!
    }

    private fun createThreadFactory(
        factoryName: String,
        @Priority threadPriority: Int
    ): ThreadFactory {
        return ThreadFactory { runnable ->
            InnerThread(factoryName, runnable, threadPriority)
        }
    }

    /**
     * Source-only IntDef that selects the Builder's queue: FIFO picks LinkedBlockingQueue and
     * STACK picks StackBlockingQueue.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ScheduleStrategy.FIFO, ScheduleStrategy.STACK)
    annotation class ScheduleStrategy {
        companion object {
            const val FIFO = 0
            const val STACK = 1
        }
    }

    /**
     * Source-only IntDef of codes that Builder.createRejectedHandler turns into a
     * RejectedExecutionHandler.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
    RejectStrategy.DISCARD,
        RejectStrategy.NEW_THREAD,
        RejectStrategy.ABORT,
        RejectStrategy.DISCARD_OLDEST,
        RejectStrategy.CALLER_RUNS
    )
    annotation class RejectStrategy {
        companion object {
            const val DISCARD = 0
            const val NEW_THREAD = 1
            const val ABORT = 2
            const val DISCARD_OLDEST = 3
            const val CALLER_RUNS = 4
        }
    }

    /**
     * Each thread is named with the prefix plus its thread id, so a worker thread with id 23 is
     * named Work-23.
     */
    private class InnerThread internal constructor(
        namePrefix: String, target: Runnable,
        @Priority threadPriority: Int
    ) : Thread(target) {

        private var mPriority: Int = 0

        init {
            name = "$namePrefix-$id"
            // Priority code 0 maps to background plus less favorable, which is lower than
            // background; code 2 maps to the default level; code 1 and any other value map to
            // background.
            this.mPriority = when (threadPriority) {
                0 -> Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_LESS_FAVORABLE
                2 -> Process.THREAD_PRIORITY_DEFAULT
                else -> Process.THREAD_PRIORITY_BACKGROUND
            }
        }

        /**
         * Process.setThreadPriority with one argument changes the calling thread, so it must run
         * here on the new thread and not in the constructor, which runs on the thread that creates
         * this one.
         */
        override fun run() {
            Process.setThreadPriority(mPriority)
            super.run()
        }
    }


    /**
     * Defaults give a one-thread pool with a 10 s keep-alive, a 256-slot FIFO queue, priority code
     * 1 and discard-oldest rejection. An explicit queue or reject handler overrides the matching
     * strategy; an explicit queue also overrides the queue size.
     */
    class Builder(private val poolName: String) {
        private var coreSize = 1
        private var maxSize = 1
        private var keepTimeSec = 10L
        private var queueSize = MAX_TASK_SIZE
        private var mBlockingQueue: BlockingQueue<Runnable>? = null
        @ScheduleStrategy
        private var scheduleStrategy: Int = ScheduleStrategy.FIFO
        @Priority
        private var threadPriority = 1
        @RejectStrategy
        private var rejectStrategy = RejectStrategy.DISCARD_OLDEST
        private var rejectedExecutionHandler: RejectedExecutionHandler? = null

        fun setCoreSize(coreSize: Int): Builder {
            this.coreSize = coreSize
            return this
        }

        fun setMaxSize(maxSize: Int): Builder {
            this.maxSize = maxSize
            return this
        }

        fun setKeepTimeSec(keepTimeSec: Long): Builder {
            this.keepTimeSec = keepTimeSec
            return this
        }

        fun setQueueSize(queueSize: Int): Builder {
            this.queueSize = queueSize
            return this
        }

        fun setBlockingQueue(queue: BlockingQueue<Runnable>): Builder {
            mBlockingQueue = Objects.requireNonNull(queue)
            return this
        }

        fun setScheduleStrategy(@ScheduleStrategy strategy: Int): Builder {
            scheduleStrategy = strategy
            return this
        }

        fun setThreadPriority(@Priority threadPriority: Int): Builder {
            this.threadPriority = threadPriority
            return this
        }

        fun setRejectStrategy(@RejectStrategy strategy: Int): Builder {
            rejectStrategy = strategy
            return this
        }

        fun setRejectedExecutionHandler(handler: RejectedExecutionHandler?): Builder {
            this.rejectedExecutionHandler = handler
            return this
        }

        /**
         * Every pool wraps its reject handler in RejectCallbackHandler. The NEW_THREAD strategy
         * reuses this factory, so overflow threads carry the same name and priority.
         */
        fun build(): ThreadPoolExecutor {
            val factory = createThreadFactory(poolName, threadPriority)
            val pool = ThreadPoolExecutor(
                coreSize, maxSize, keepTimeSec, TimeUnit.SECONDS,
                createWorkerQueue(), factory, RejectCallbackHandler(
                    createRejectedHandler(factory)
                )
            )
            // allowCoreThreadTimeOut throws when the keep-alive is zero, so it is enabled only for
            // a positive time; then even core threads exit when idle, and the pool can drop to
            // zero threads.
            if (keepTimeSec > 0L) {
                pool.allowCoreThreadTimeOut(true)
            }
            return pool
        }

        /**
         * A handler set with setRejectedExecutionHandler wins over rejectStrategy. NEW_THREAD runs
         * a rejected task on a fresh thread that the pool neither tracks nor limits, and an
         * unknown code fails at build time.
         */
        private fun createRejectedHandler(threadFactory: ThreadFactory): RejectedExecutionHandler {
            return rejectedExecutionHandler ?: when (rejectStrategy) {
                RejectStrategy.DISCARD -> ThreadPoolExecutor.DiscardPolicy()
                RejectStrategy.NEW_THREAD -> RejectedExecutionHandler { r, _ ->
                    threadFactory.newThread(r).start()
                }
                RejectStrategy.ABORT -> ThreadPoolExecutor.AbortPolicy()
                RejectStrategy.DISCARD_OLDEST -> ThreadPoolExecutor.DiscardOldestPolicy()
                RejectStrategy.CALLER_RUNS -> ThreadPoolExecutor.CallerRunsPolicy()
                else -> throw IllegalArgumentException("Unknown Reject Strategy")
            }
        }

        /**
         * queueSize is passed to whichever queue is created here and goes unused when a queue was
         * set directly.
         */
        private fun createWorkerQueue(): BlockingQueue<Runnable> {
            return mBlockingQueue ?: if (scheduleStrategy == ScheduleStrategy.STACK)
                StackBlockingQueue(queueSize) else LinkedBlockingQueue(queueSize)
        }
    }

    /**
     * A rejected task that implements RejectCallback learns of the rejection first; the wrapped
     * policy then drops it, runs it or throws, as that policy decides.
     */
    private class RejectCallbackHandler(private val mHandler: RejectedExecutionHandler) : RejectedExecutionHandler {
        override fun rejectedExecution(r: Runnable, executor: ThreadPoolExecutor) {
            if (r is RejectCallback) {
                (r as RejectCallback).onReject(executor)
            }
            mHandler.rejectedExecution(r, executor)
        }
    }

    /**
     * Holds the master only through a WeakReference, so a queued task does not keep a View,
     * Activity or Fragment alive.
     */
    private class SlaveRunnable(
        master: Any,
        private val run: Runnable
    ) : Runnable {

        private val mMasterToken: WeakReference<Any> = WeakReference(master)

        override fun run() {
            val run = run
            val master = mMasterToken.get()
            // Skips the task when the master has been collected or isActive returns true. isActive
            // returns true for a detached View, a finishing or destroyed Activity, or a detached
            // or removing Fragment, and false for any other type.
            if (master == null || isActive(master)) {
                Logger.d(TAG, "slave's master dead, Skip. $master -> $run")
                return
            }
            run.run()
        }

        fun changeMaster(master: Any) {
            // Keep origin master
        }

        companion object {
            private fun isActive(target: Any?): Boolean {
                if (target is View) {
                    return !target.isAttachedToWindow
                } else if (target is Activity) {
                    return target.isFinishing || target.isDestroyed
                } else if (target is Fragment) {
                    return target.isDetached || target.isRemoving
                }
                return false
            }
        }
    }
}
