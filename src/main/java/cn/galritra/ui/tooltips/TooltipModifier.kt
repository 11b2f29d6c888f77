/*
 * Attaches a tooltip to a composable: once layout reports its coordinates, an effect keyed on them
 * asks the host state to show the text there.
 */
package cn.galritra.ui.tooltips

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned

fun Modifier.tooltip(
    tooltipHostState: TooltipHostState,
    text: String,
): Modifier = composed {
    var layoutCoordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Nothing is requested until the first layout pass has stored coordinates, and each new
    // coordinates object restarts the effect.
    if (layoutCoordinates != null) {
        LaunchedEffect(layoutCoordinates) {
            tooltipHostState.showTooltip(text, layoutCoordinates!!)
        }
    }
    this.onGloballyPositioned {
        layoutCoordinates = it
    }
}
