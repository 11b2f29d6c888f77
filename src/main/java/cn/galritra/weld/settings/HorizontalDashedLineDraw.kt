/*
 * Draws a light gray dashed line along the top edge of the draw area, at y 0, across its full
 * width. Dashes are 10 pixels on and 10 pixels off.
 */
package cn.galritra.weld.settings

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope

val HorizontalDashedLineDraw: DrawScope.() -> Unit = {
    drawLine(
        color = Color.LightGray,
        start = Offset(0f, 0f),
        end = Offset(size.width, 0f),
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f))
    )
}
