/*
 * Counts taps on a Compose clickable and sets showSetControlIpDialog to true on the fifth tap that
 * lands within minDuration of the tap that began the count. The tap time and count live in
 * remembered state, so fastClickEvent must be called from composition. The dialog flag is owned by
 * the caller, which is expected to clear it.
 */
package cn.galritra.weld.toolSelect

import android.os.SystemClock
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cn.galritra.common.log.Logger

/**
 * 在 minDuration 内快速点击 5 次后触发
 */
internal class FastClickModifier(
	private val interactionSource: MutableInteractionSource,
	private val indication: Indication?,
	private val minDuration: Long,
	private val showSetControlIpDialog: MutableState<Boolean>
) {
	@Composable
	fun Modifier.fastClickEvent(): Modifier {
		val lastClickTime = remember { mutableStateOf(0L) }
		val clickCount = remember { mutableStateOf(0) }

		val clickable = this.clickable(
			interactionSource = interactionSource,
			indication = indication,
			onClick = {
				val currentTime = SystemClock.elapsedRealtime()
				val timeDiff = currentTime - lastClickTime.value
				Logger.d("fastClick", "timeDiff:${timeDiff}")
				// 如果距记录的点击时间小于 minDuration
				if (timeDiff < minDuration) {
					Logger.d("fastClick", "clickCount:${clickCount.value}")
					// 已快速连续点击 4 次及以上
					if (clickCount.value >= 4) {
						// 触发操作
						Logger.d("fastClick", "onClick")
						showSetControlIpDialog.value = true
						// 重置状态
						lastClickTime.value = currentTime
						// After firing, the count is 0 and the window starts at this tap, so five
						// more quick taps are needed to fire again.
						clickCount.value = 0
					} else {
						clickCount.value += 1
					}
				} else {
					// 点击时间间隔過長,重新开始计数
					lastClickTime.value = currentTime
					clickCount.value =1
				}
			}
		)
		return clickable
	}
}
