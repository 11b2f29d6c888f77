/*
 * Builds a clickable Modifier that throttles clicks. A click counts only when more than
 * minDuration milliseconds have passed since the last accepted click, and each accepted click
 * calls DeviceManager.checkIsWelding.
 */
package cn.galritra.weld.weldingprocess

import android.os.SystemClock

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import cn.galritra.connect.DeviceManager

/**
 * 限制点击频率, 两次点击间隔需大于 minDuration
 */

class ClickableLimit(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val minDuration: Long
    ) {


    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        // This value is remembered per call site and starts at 0, so the first click passes.
        val lastClickTime = remember { mutableStateOf(0L) }
        return composed.clickable(
            interactionSource = interactionSource,
            indication = indication
        ) {
            val currentTime = SystemClock.elapsedRealtime()
            // The comparison is strict and ignored clicks do not move the window. For example,
            // with minDuration 500 and the last accepted click at 1000, clicks at 1400 and 1500
            // are ignored and a click at 1501 is accepted.
            if (currentTime - lastClickTime.value > minDuration) {
                lastClickTime.value = currentTime
                /** 检查是否处于焊接状态 */
                DeviceManager.checkIsWelding()
            }
        }
    }
}
