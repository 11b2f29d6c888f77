package cn.galritra.weld.settings

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope

// Dashed light gray line along the top edge
internal val RowSwitchWithBreakLineDivider: DrawScope.() -> Unit = {
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
    drawLine(
        Color.LightGray,
        Offset(0f, 0f),
        Offset(size.width, 0f),
        pathEffect = pathEffect
    )
}
