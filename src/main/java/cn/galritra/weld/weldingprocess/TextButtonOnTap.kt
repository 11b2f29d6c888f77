/*
 * Single-tap handler for a tap gesture detector; it only logs the event.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.ui.geometry.Offset
import cn.galritra.common.log.Logger

object TextButtonOnTap : Function1<Offset, Unit> {
    override fun invoke(it: Offset) {
        Logger.d("detectTapGestures, onTap")
    }
}
