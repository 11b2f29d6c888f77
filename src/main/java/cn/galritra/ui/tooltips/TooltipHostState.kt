/*
 * Holds the one tooltip currently shown, as Compose state, and suspends callers until it is
 * dismissed. showTooltip stores the target coordinates, publishes a TooltipDataImpl that wraps its
 * continuation, and clears the state once resumed or cancelled. dismiss resumes that continuation
 * with Dismissed. showMsg reads the stored coordinates, so showTooltip must have run at least once
 * before it.
 */
package cn.galritra.ui.tooltips

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume

class TooltipHostState {
    /**
     * Serialises showTooltip calls, so a second caller waits until the first tooltip is dismissed
     * or cancelled.
     */
    private val mutex = Mutex()

    private lateinit var layoutCoordinates: LayoutCoordinates

    suspend fun showTooltip(
        message: String?,
        layoutCoordinates: LayoutCoordinates
    ): TooltipResult {
        mutex.withLock {
            this.layoutCoordinates = layoutCoordinates
            try {
                return suspendCancellableCoroutine { continuation ->
                    if (!message.isNullOrEmpty()) {
                        currentTooltipData = TooltipDataImpl(
                            message = message,
                            target = layoutCoordinates,
                            continuation = continuation
                        )
                    }
                }
            } finally {
                // The finally block runs on both dismissal and cancellation, so the tooltip
                // disappears either way.
                currentTooltipData = null
            }
        }
    }

    /**
     * Backed by mutableStateOf so that composables reading it recompose whenever a tooltip is set
     * or cleared.
     */
    var currentTooltipData by mutableStateOf<TooltipData?>(null)

    // Reuses the coordinates of the last showTooltip call.
    suspend fun showMsg(msg: String) {
        try {
            suspendCancellableCoroutine<TooltipResult> { continuation ->
                currentTooltipData = TooltipDataImpl(
                    message = msg,
                    target = layoutCoordinates,
                    continuation = continuation
                )
            }
        } finally {
            currentTooltipData = null
        }
    }

    suspend fun dismiss() {
        currentTooltipData?.dismiss()
    }

    internal class TooltipDataImpl(
        override var message: String,
        override var target: LayoutCoordinates,
        private val continuation: CancellableContinuation<TooltipResult>
    ) : TooltipData {
        override fun dismiss() {
            // The isActive check keeps repeated taps, or a dismiss after cancellation, from
            // resuming the same continuation twice.
            if (continuation.isActive) {
                continuation.resume(TooltipResult.Dismissed)
            }
        }
    }
}
