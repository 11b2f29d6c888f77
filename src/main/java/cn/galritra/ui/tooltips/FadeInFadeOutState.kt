/*
 * Mutable holder for a recompose scope, the current value and the animation item list.
 */
package cn.galritra.ui.tooltips

import androidx.compose.runtime.RecomposeScope

internal class FadeInFadeOutState<T>  {
    var scope: RecomposeScope? = null
    var current: Any? = Any()
    var items = mutableListOf<FadeInFadeOutAnimationItem<T>>()
}
