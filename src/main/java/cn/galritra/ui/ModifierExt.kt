/*
 * Throttles and gates Compose click handling with two families of Modifier extensions:
 * clickableLimit drops taps that come too soon after the last accepted one, and fastClick fires
 * only after a burst of taps inside a time window. Each variant keeps its timing state in
 * remembered mutable state tied to the modifier's composition. Times come from
 * SystemClock.elapsedRealtime, so wall-clock changes do not affect them. Overloads without
 * indication parameters use the ambient LocalIndication and remember their own interaction source,
 * while the others use the caller's.
 */
package cn.galritra.ui

import android.os.SystemClock
import androidx.compose.foundation.Indication
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import cn.galritra.common.log.Logger

/**
 * Milliseconds that must pass after an accepted tap before clickableLimit accepts another.
 */
const val MIN_DURATION = 300L
/**
 * Milliseconds, counted from the first tap of a series, within which fastClick needs its burst of
 * taps.
 */
const val MIN_DURATION_FAST_CLICK = 4000L

/**
 * Accepts a tap only when more than minDuration ms have passed since the last accepted one; with
 * 300, taps at 1000, 1200 and 1301 ms run onClick at 1000 and 1301, since the dropped tap does not
 * reset the timer and a gap of exactly 300 is still dropped.
 */
fun Modifier.clickableLimit(minDuration: Long = MIN_DURATION, onClick: () -> Unit) =
    composed {
        val localIndication: Indication? = LocalIndication.current
        // Remembered so the same interaction source, with the press and ripple state it carries,
        // survives recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        composed(
            factory = {
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    indication = localIndication,
                    interactionSource = interactionSource,
                    onClick = {
                        val currentTime = SystemClock.elapsedRealtime()
                        // 检查时间间隔是否大于 minDuration
                        val timeDifference = currentTime - lastClickTime
                        if (timeDifference > minDuration) {
                            lastClickTime = currentTime
                            onClick()
                        }
                    }
                )
            }
        )
    }

/**
 * Same throttling as above, but the caller supplies the indication and interaction source, for
 * example to share them with another component.
 */
fun Modifier.clickableLimit(
    indication: Indication?,
    interactionSource: MutableInteractionSource,
    minDuration: Long = MIN_DURATION,
    onClick: () -> Unit
) =
    composed(
        factory = {
            var lastClickTime by remember { mutableStateOf(0L) }
            clickable(
                indication = indication,
                interactionSource = interactionSource,
                onClick = {
                    val currentTime = SystemClock.elapsedRealtime()
                    // 检查时间间隔是否大于 minDuration
                    val timeDifference = currentTime - lastClickTime
                    if (timeDifference > minDuration) {
                        lastClickTime = currentTime
                        onClick()
                    }
                }
            )
        }
    )

/**
 * Runs onClick on the fifth tap when all five fall within minDuration of the first: taps at 0, 1,
 * 2 and 3 s set clickCount to 1 through 4, and a tap at 3.5 s fires; any later tap restarts the
 * series counting itself as 1.
 */
fun Modifier.fastClick(minDuration: Long = MIN_DURATION_FAST_CLICK, onClick: () -> Unit) =
    composed {
        val localIndication: Indication? = LocalIndication.current
        val interactionSource = remember { MutableInteractionSource() }
        composed(
            factory = {
                var lastClickTime by remember { mutableStateOf(0L) }
                var clickCount by remember { mutableStateOf(0) }
                clickable(
                    indication = localIndication,
                    interactionSource = interactionSource,
                    onClick = {
                        // 计算时间间隔
                        val currentTime = SystemClock.elapsedRealtime()
                        val timeDiff = currentTime - lastClickTime
                        //毫秒
                        Logger.d("fastClick", "timeDiff:$timeDiff")
                        // 检查时间间隔是否小于minDuration毫秒
                        if (timeDiff < minDuration) {
                            // 累计点击次数
                            Logger.d("fastClick", "clickCount:$clickCount")
                            // A count of 4 means four earlier taps in this series, so this tap is
                            // the fifth.
                            if (clickCount >= 4) {
                                Logger.d("fastClick", "onClick")
                                // 执行点击事件
                                onClick()
                                // 重置时间和计数
                                lastClickTime = currentTime
                                // Reset to 0 rather than 1, so another full five-tap burst is
                                // needed, timed from this tap.
                                clickCount = 0
                            } else {
                                // lastClickTime stays put here, so the window is anchored at the
                                // series' first tap instead of sliding.
                                clickCount += 1
                            }
                        } else {
                            // 更新时间并重置点击计数
                            lastClickTime = currentTime
                            clickCount = 1
                        }
                    }
                )
            }
        )
    }

/**
 * Same five-tap gate as above, with a caller-supplied indication and interaction source.
 */
fun Modifier.fastClick(
    indication: Indication?,
    interactionSource: MutableInteractionSource,
    minDuration: Long = MIN_DURATION_FAST_CLICK,
    onClick: () -> Unit
) =
    composed(
        factory = {
            var lastClickTime by remember { mutableStateOf(0L) }
            var clickCount by remember { mutableStateOf(0) }
            clickable(
                indication = indication,
                interactionSource = interactionSource,
                onClick = {
                    // 计算时间间隔
                    val currentTime = SystemClock.elapsedRealtime()
                    val timeDiff = currentTime - lastClickTime
                    //毫秒
                    Logger.d("fastClick", "timeDiff:$timeDiff")
                    // 检查时间间隔是否小于minDuration毫秒
                    if (timeDiff < minDuration) {
                        // 累计点击次数
                        Logger.d("fastClick", "clickCount:$clickCount")
                        if (clickCount >= 4) {
                            Logger.d("fastClick", "onClick")
                            // 执行点击事件
                            onClick()
                            // 重置时间和计数
                            lastClickTime = currentTime
                            clickCount = 0
                        } else {
                            clickCount += 1
                        }
                    } else {
                        // 更新时间并重置点击计数
                        lastClickTime = currentTime
                        clickCount = 1
                    }
                }
            )
        }
    )
