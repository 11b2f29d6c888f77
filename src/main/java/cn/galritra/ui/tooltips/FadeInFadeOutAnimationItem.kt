package cn.galritra.ui.tooltips

import androidx.compose.runtime.Composable

/** One item shown by the fade: its key and the animation that wraps its content. */
internal data class FadeInFadeOutAnimationItem<T>(
    val key: T,
    val transition: @Composable (content: @Composable () -> Unit) -> Unit
)
