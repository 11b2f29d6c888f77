/*
 * Starts coroutines on GlobalScope, with shorthand launchers for the IO, Main and Default
 * dispatchers. Two helpers wait on a Default thread and then hand a block to the Main or IO
 * launcher. It also builds log tags from a stack frame. Launched jobs are bound to no lifecycle,
 * so cancelling one needs the Job that is returned.
 */
package cn.galritra.common.extensions

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Launch a coroutine async task
 */
fun globalLaunch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) = GlobalScope.launch(context, start, block)

fun io(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) = globalLaunch(Dispatchers.IO, start, block)

fun io(block: suspend CoroutineScope.() -> Unit) = io(CoroutineStart.DEFAULT, block)

fun main(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) = globalLaunch(Dispatchers.Main, start, block)

fun main(
    block: suspend CoroutineScope.() -> Unit
) = main(CoroutineStart.DEFAULT, block)

fun default(
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) = globalLaunch(Dispatchers.Default, start, block)

fun default(
    block: suspend CoroutineScope.() -> Unit
) = default(CoroutineStart.DEFAULT, block)

/**
 * Sleeps on a default-dispatcher thread for [delay] ms, then runs [block] on the main thread
 */
fun postDelayedInMainThread(block: suspend CoroutineScope.() -> Unit, delay: Long) {
    default {
        // SystemClock.sleep blocks this Default-pool thread for the whole delay instead of
        // suspending. The block then runs in a separate Main-dispatched coroutine, not in this
        // one.
        SystemClock.sleep(delay)
        main(block = block)
    }
}

/**
 * Sleeps on a default-dispatcher thread for [delay] ms, then runs [block] on an IO thread
 */
fun postDelayedInIoThread(block: suspend CoroutineScope.() -> Unit, delay: Long) {
    default {
        // Same wait as the Main variant; afterwards the block is launched as its own IO coroutine.
        SystemClock.sleep(delay)
        io(block = block)
    }
}

fun retryWhenFail(
    retryTimes: Int,
    retryIntervalMs: Long? = null,
    block: () -> Boolean
) {

}

/**
 * generate module tag
 */
fun String.generateTag(): String {
    val stackTrace = Thread.currentThread().stackTrace
    // Frame 4 of the current thread's trace is used when the trace has more than five entries;
    // otherwise a fresh Exception's trace supplies frame 4.
    val stackTraceElement = if (stackTrace.size > 5) {
        stackTrace[4]
    } else {
        Exception().stackTrace[4]
    }
    val callerClazzName = stackTraceElement.className.let { it.substring(it.lastIndexOf(".") + 1) }
    val callerMethodName = stackTraceElement.methodName + "(Line:${stackTraceElement.lineNumber})"
    return if (this.isNotEmpty()) "$this:$callerClazzName.$callerMethodName" else "$callerClazzName.$callerMethodName"
}
