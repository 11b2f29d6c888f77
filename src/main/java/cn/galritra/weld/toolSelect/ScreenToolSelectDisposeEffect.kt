package cn.galritra.weld.toolSelect

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Leaving the search screen stops the device search.
 */
internal fun screenToolSelectDisposeEffect(toolSelectViewModel: ToolSelectViewModel): DisposableEffectScope.() -> DisposableEffectResult = {
	onDispose {
		toolSelectViewModel.stopSearchDevice()
	}
}
