/*
 * Compose modifier that throttles taps on a row item with a break line. composed keeps a
 * per-element last-click time, and clickable passes a tap on only after checking it against that
 * time.
 */
package cn.galritra.weld.settings

import android.os.SystemClock
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

// Ignores clicks that come within minDuration of the last accepted one
internal fun Modifier.rowItemWithBreakLineClickableLimit(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    minDuration: Long,
    onItemClick: (() -> Unit)?
): Modifier = composed {
    // Kept per element across recompositions; the initial 0 lets the first tap through once uptime
    // exceeds minDuration.
    val lastClickTime: MutableState<Long> = remember {
        mutableStateOf(0L)
    }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        onClick = {
            val currentTime = SystemClock.elapsedRealtime()
            if (currentTime - lastClickTime.value > minDuration) {
                // Updated only on accepted taps, so ignored taps add no delay; the test is strict,
                // so a tap exactly minDuration ms later is still dropped.
                lastClickTime.value = currentTime
                // A null onItemClick keeps the indication but triggers nothing.
                onItemClick?.invoke()
            }
        },
    )
}
