/*
 * Wraps a Compose clickable so that toolSelectViewModel.refresh runs only when a tap comes more
 * than minDuration after the last accepted tap. The accepted-tap time is kept in remembered state,
 * so clickEvent must be called from composition.
 */
package cn.galritra.weld.toolSelect

import android.os.SystemClock
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * 限制时间内重复点击无效
 */
internal class ClickableLimitModifier(
	private val interactionSource: MutableInteractionSource,
	private val indication: Indication?,
	private val minDuration: Long,
	val toolSelectViewModel: ToolSelectViewModel
) {
	@Composable
	fun Modifier.clickEvent(): Modifier {
		val lastClickTime = remember { mutableStateOf(0L) }
		val clickable = this.clickable(
			interactionSource = interactionSource,
			indication = indication,
			onClick = {
				val currentTime = SystemClock.elapsedRealtime()
				val timeDiff = currentTime - lastClickTime.value

				// 只有点击间隔大于 minDuration 才响应，否则忽略点击
				if (timeDiff > minDuration) {
					// Only accepted taps move the window, so ignored taps never extend it. With
					// minDuration 1000, taps at t, t+600 and t+1001 run refresh on the first and
					// third only.
					lastClickTime.value = currentTime
					// 执行刷新操作
					toolSelectViewModel.refresh()
				}
			}
		)
		return clickable
	}
}
