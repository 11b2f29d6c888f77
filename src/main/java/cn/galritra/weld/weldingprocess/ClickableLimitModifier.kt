/*
 * Builds a clickable modifier whose onClick is a ClickableLimitAction wired with the given
 * interaction source, indication and view-model state. The time of the last accepted click lives
 * in a remembered holder that starts at 0. Each action instance created on recomposition therefore
 * shares the same throttle state.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class ClickableLimitModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val minDuration: Long,
    private val weldProcessViewModel: WeldProcessViewModel,
    private val index: Int,
    private val expanded: MutableState<Boolean>,
    private val addWeldViewModel: AddWeldViewModel,
    private val onSingularityAppears: MutableState<Boolean>
) {

    @Composable
    fun Modifier.clickableLimit(): Modifier {
        // Without remember, the time would reset to 0 on every recomposition and the throttle
        // would stop working.
        val lastClickTime = remember {
            mutableStateOf(0L)
        }
        return clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = ClickableLimitAction(
                minDuration,
                lastClickTime,
                weldProcessViewModel,
                index,
                expanded,
                addWeldViewModel,
                onSingularityAppears
            )
        )
    }
}
