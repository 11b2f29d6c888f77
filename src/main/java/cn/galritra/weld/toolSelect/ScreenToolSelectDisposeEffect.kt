package cn.galritra.weld.toolSelect

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Nothing is released on dispose; this only supplies the result that DisposableEffect requires.
 */
internal val screenToolSelectDisposeEffect: DisposableEffectScope.() -> DisposableEffectResult = {
	onDispose {
	}
}
