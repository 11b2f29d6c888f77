/*
 * Adds a click handler that counts rapid taps and, when five taps land within minDuration
 * milliseconds of the first one, sets showSettingsDialogDelegate to true, but only while
 * isManagerDelegate is true. The tap count and burst start time live in remembered Compose state,
 * so each modified element keeps its own counter across recompositions.
 */
package cn.galritra.weld.settings

import android.os.SystemClock

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

import cn.galritra.common.log.Logger

@Composable
fun Modifier.fastClick(
    minDuration: Long,
    isManagerDelegate: MutableState<Boolean>,
    showSettingsDialogDelegate: MutableState<Boolean>,
) = composed {
    val interactionSource = remember { MutableInteractionSource() }
    val indication = LocalIndication.current
    var lastClickTime by remember { mutableStateOf(0L) }
    var clickCount by remember { mutableStateOf(0) }

    clickable(
        interactionSource = interactionSource,
        indication = indication
    ) {
        val currentTime = SystemClock.elapsedRealtime()
        // lastClickTime marks the start of the burst, not the previous tap, so every tap in a
        // burst is measured from the first one.
        val timeDiff = currentTime - lastClickTime
        Logger.d("fastClick", "timeDiff:$timeDiff")
        if (timeDiff < minDuration) {
            Logger.d("fastClick", "clickCount:$clickCount")
            // Earlier taps count 1, 2, 3 and 4, so the fifth quick tap triggers. Resetting to 0
            // means the next burst is timed from this trigger.
            if (clickCount >= 4) {
                Logger.d("fastClick", "onClick")
                if (isManagerDelegate.value) {
                    showSettingsDialogDelegate.value = true
                }
                lastClickTime = currentTime
                clickCount = 0
            } else {
                clickCount++
            }
        } else { // 超出点击间隔，重新计数
            lastClickTime = currentTime
            clickCount = 1
        }
    }
}
