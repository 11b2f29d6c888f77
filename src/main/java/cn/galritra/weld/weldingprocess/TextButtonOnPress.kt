/*
 * Press handler for a tap gesture detector. It marks the button pressed and fires onClick at
 * press-down, not at release. It then suspends until the pointer lifts or the gesture is
 * cancelled, and both outcomes take the same path afterwards. If the long-press handler set the
 * shared flag, it calls onStopLongPress before clearing the pressed state.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import cn.galritra.common.log.Logger
import kotlin.jvm.internal.Ref

class TextButtonOnPress(
    private val onClick: () -> Unit,
    private val isLongPress: Ref.BooleanRef,
    private val onStopLongPress: (() -> Unit)?,
    private val isPressedState: MutableState<Boolean>
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        isPressedState.value = true
        Logger.d("detectTapGestures, onPress before tryAwaitRelease")
        onClick()
        scope.tryAwaitRelease()
        Logger.d("detectTapGestures, onPress after tryAwaitRelease")
        if (isLongPress.element) {
            onStopLongPress?.invoke()
            // The reset keeps a later short press from also triggering onStopLongPress.
            isLongPress.element = false
        }
        isPressedState.value = false
    }
}
