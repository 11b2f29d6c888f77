/*
 * Animates a change of tooltip by keeping the old item in a list next to the new one until its
 * fade-out ends. FadeInFadeOut rebuilds that list only when current changes. A finished fade-out
 * removes its item and invalidates the stored recompose scope, so the Box redraws with the current
 * tooltip alone.
 */
package cn.galritra.ui.tooltips

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentRecomposeScope
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Length of each fade; it also delays the incoming tooltip.
 */
private const val TooltipFadeMillis = 150

/**
 * Shows hostState's current tooltip, drawn by tooltip and placed below its target by
 * TooltipHostLayout. A tooltip fades out when dismissed; a new one fades in after the old one has
 * faded out.
 */
@Composable
fun TooltipHost(
    hostState: TooltipHostState,
    modifier: Modifier = Modifier,
    tooltip: @Composable (TooltipData) -> Unit = defaultTooltipHolder
) {
    FadeInFadeOut(hostState.currentTooltipData, modifier) { data ->
        TooltipHostLayout(data) { tooltip(data) }
    }
}

@Composable
private fun FadeInFadeOut(
    current: TooltipData?,
    modifier: Modifier,
    content: @Composable (TooltipData) -> Unit
) {
    // Survives recomposition, so items that are fading out stay in the list across frames.
    val state = remember { FadeInFadeOutState<TooltipData?>() }
    if (current != state.current) {
        state.current = current
        // Old keys are kept so the outgoing tooltip can still animate out beside the new one.
        val keys = state.items.map { it.key }.toMutableList()
        if (!keys.contains(current)) {
            keys.add(current)
        }
        state.items.clear()
        // null means no tooltip; it is dropped here, so a dismissal leaves only the fading item.
        val shown = keys.filterNotNull()
        shown.mapTo(state.items) { key ->
            FadeInFadeOutAnimationItem(key) { children ->
                val isVisible = key == current
                // The newly current item starts invisible, and an existing one starts fully drawn.
                val alpha = remember { Animatable(if (isVisible) 0f else 1f) }
                LaunchedEffect(isVisible) {
                    // When an old tooltip is still shown, the new one waits. For example, the old
                    // fades over 0–150 ms and the new over 150–300 ms.
                    val delay = if (isVisible && shown.size > 1) TooltipFadeMillis else 0
                    alpha.animateTo(
                        if (isVisible) 1f else 0f,
                        tween(TooltipFadeMillis, delayMillis = delay, easing = LinearEasing)
                    )
                    // A faded-out item leaves the list, so only the current one stays drawn.
                    if (key != state.current) {
                        state.items.removeAll { it.key == key }
                        // The list changed outside composition, so the Box has to be asked to
                        // recompose.
                        state.scope?.invalidate()
                    }
                }
                Box(Modifier.graphicsLayer(alpha = alpha.value)) { children() }
            }
        }
    }
    Box(modifier) {
        // Stored on every composition, so the invalidate above reaches the current scope.
        state.scope = currentRecomposeScope
        state.items.forEach { (item, transition) ->
            key(item) {
                // The !! cannot fail here, because nulls were filtered out before items were
                // built.
                transition { content(item!!) }
            }
        }
    }
}
