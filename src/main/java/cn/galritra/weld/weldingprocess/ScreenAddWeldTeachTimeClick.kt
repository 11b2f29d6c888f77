/*
 * Tap handler that ignores the tap Offset and forwards its captured tag, pause flag, view model
 * and interaction-time state to clickTeachTime.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import kotlin.jvm.internal.Ref

internal class ScreenAddWeldTeachTimeClick(
    private val tag: String,
    private val isTeachTimePause: Ref.BooleanRef,
    private val addWeldViewModel: AddWeldViewModel,
    private val lastInteractionTimeState: MutableState<Long>
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        clickTeachTime(
            tag,
            isTeachTimePause,
            addWeldViewModel,
            lastInteractionTimeState
        )
    }

}
