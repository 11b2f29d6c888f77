/*
 * Shows toasts on the main thread by posting every request through ExecutorHelper.runInMain and
 * keeping one current toast in object-level state. REUSE mode drops a request whose text equals
 * the last shown text while that toast's duration plus dupDelay has not yet passed; otherwise it
 * re-enters as NEW. NEW cancels the current toast, records text, duration and time, and shows a
 * system toast. Durations other than the two standard ones are cut short by a delayed message to a
 * lazily created Handler that calls cancel. The shared fields are unsynchronized and rely on all
 * access happening on the main thread.
 */
package cn.galritra.common.utils

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.annotation.StringRes

import cn.galritra.common.concurrent.ExecutorHelper
import cn.galritra.common.extensions.getSafeContext

/**
 * ## ToastCompat usage example
 *
 *     // Simple
 *     ToastCompat.show(context, R.string.text)
 *     // Specify duration
 *     ToastCompat.show(context, R.string.text, ToastCompat.DURATION_LONG)
 *     // Specify mode
 *     ToastCompat.show(context, R.string.text, ToastCompat.DURATION_LONG, ToastCompat.Mode.NEW)
 *     // Specify dup delay
 *     ToastCompat.show(context, R.string.text, ToastCompat.DURATION_LONG, ToastCompat.Mode.NEW, 1 * 1000)
 */
object ToastCompat {

    /**
     * Message code the handler treats as a cancel request; cancel removes pending ones so an old
     * timer cannot close a newer toast.
     */
    private const val MSG_CANCEL = 0

    /**
     * Display a toast for duration ms.
     */
    const val DURATION_SHORT = 2_000

    /**
     * Display a toast for duration ms.
     */
    const val DURATION_LONG = 3_500

    const val DEFAULT_DURATION = DURATION_LONG

    const val DEFAULT_DUP_DELAY = 0L

    /**
     * With NEW as default, each plain call replaces whatever toast is showing.
     */
    const val DEFAULT_MODE = ToastCompat.Mode.NEW

    object Mode {
        const val NEW = 2
        const val REUSE = 1
    }

    private var sInitialized = false
    /**
     * Created once by init and reused for every delayed cancel.
     */
    private var sHandler: Handler? = null
    private var sToast: Toast? = null

    /**
     * Last text, duration and show time are read only by the REUSE duplicate check.
     */
    private var sLastCharSequence: CharSequence? = null
    private var sLastShowDuration = 0
    private var sLastShowTime: Long = 0

    /**
     * Show toast [DURATION_LONG] duration.
     */
    @MainThread
    fun showLong(
        context: Context,
        text: CharSequence,
    ) {
        show(
            context,
            text,
            DURATION_LONG,
            DEFAULT_MODE,
            DEFAULT_DUP_DELAY
        )
    }

    /**
     * Show toast [DURATION_LONG] duration.
     */
    @MainThread
    fun showLong(
        context: Context,
        @StringRes text: Int,
    ) {
        showLong(context, context.getText(text))
    }

    /**
     * Show toast [DURATION_SHORT] duration.
     */
    @MainThread
    fun showShort(
        context: Context,
        text: CharSequence,
    ) {
        show(
            context,
            text,
            DURATION_SHORT,
            DEFAULT_MODE,
            DEFAULT_DUP_DELAY
        )
    }

    /**
     * Show toast [DURATION_SHORT] duration.
     */
    @MainThread
    fun showShort(
        context: Context,
        @StringRes text: Int,
    ) {
        showShort(context, context.getText(text))
    }

    @MainThread
    @JvmOverloads
    fun show(
        context: Context,
        @StringRes text: Int,
        duration: Int = DEFAULT_DURATION,
        mode: Int = DEFAULT_MODE,
        dupDelay: Long = DEFAULT_DUP_DELAY,
    ) {
        show(context, context.getText(text), duration, mode, dupDelay)
    }

    @MainThread
    @JvmOverloads
    fun show(
        context: Context,
        text: CharSequence,
        duration: Int = DEFAULT_DURATION,
        mode: Int = DEFAULT_MODE,
        dupDelay: Long = DEFAULT_DUP_DELAY,
    ) {
        val safeContext = context.getSafeContext()
        ExecutorHelper.runInMain {
            // For example, 1000 passes while 5000 throws IllegalArgumentException inside the
            // posted block, not at the call site.
            require(duration >= 100 && duration <= 3_500) {
                "Invalid duration, duration should between 100 and 3500"
            }

            // Must run before the NEW branch, which dereferences sHandler with !!.
            init()

            when (mode) {
                Mode.REUSE -> {
                    // Check for duplicated show
                    if (TextUtils.equals(sLastCharSequence, text)) {
                        // Example: last shown at 10000 for 2000 with dupDelay 500 gives an end of
                        // 12500; the same text at 12000 is dropped, at 12600 it is shown.
                        val currentShowEndTime = sLastShowTime + sLastShowDuration + dupDelay
                        val currentTime = System.currentTimeMillis()
                        if (currentShowEndTime >= currentTime) {
                            return@runInMain
                        }
                    }
                    // Re-enters show as NEW, so the request is posted to the main thread and
                    // validated again.
                    show(
                        context,
                        text,
                        duration,
                        Mode.NEW,
                        dupDelay
                    )
                }

                Mode.NEW -> {
                    // Cancel last toast, show new toast.
                    cancel()
                    // Recorded before the toast is built so a later REUSE call compares against
                    // this show.
                    sLastCharSequence = text
                    sLastShowDuration = duration
                    sLastShowTime = System.currentTimeMillis()

                    // Pick the system toast length
                    sToast = Toast.makeText(
                        safeContext,
                        text,
                        if (duration > DURATION_SHORT) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                    )

                    // Call cancel manually if the duration isn't one of the standard toast lengths.
                    if (duration != DURATION_SHORT && duration != DURATION_LONG) {
                        // Example: 1000 gets a short system toast cancelled after 1000 ms; 3000
                        // gets a long one cut off at 3000 ms.
                        sHandler!!.sendEmptyMessageDelayed(MSG_CANCEL, duration.toLong())
                    }
                    sToast!!.show()
                }
            }
        }
    }

    @MainThread
    fun cancel() {
        // Clears any pending cancel first so a timer from the previous toast cannot dismiss the
        // next one.
        sHandler?.removeMessages(MSG_CANCEL)
        sToast?.run {
            cancel()
            sToast = null
        }
    }

    private fun init() {
        if (sInitialized) {
            return
        }
        // No Looper is passed, so the handler binds to the looper of the calling thread, which is
        // the main one because init runs inside runInMain.
        sHandler = Handler { msg ->
            if (msg.what == MSG_CANCEL) {
                cancel()
            }
            // Returning false leaves the message unmarked as handled, so the handler's own
            // handleMessage still runs.
            false
        }
        sInitialized = true
    }
}
