/*
 * Long-press handler that logs, runs the optional onLongPress, then sets the shared isLongPress
 * flag so that release handling in TextButtonOnPress calls onStopLongPress.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.ui.geometry.Offset
import cn.galritra.common.log.Logger
import kotlin.jvm.internal.Ref

class TextButtonOnLongPress(
    private val onLongPress: (() -> Unit)?,
    private val isLongPress: Ref.BooleanRef
) : Function1<Offset, Unit> {
    override fun invoke(it: Offset) {
        Logger.d("detectTapGestures, onLongPress")
        onLongPress?.invoke()
        isLongPress.element = true
    }

}
