/*
 * Draws a vertical line in dividerColor down the horizontal center of a canvas. Divider draws it
 * on a fixed-size canvas, and EmptyDivider repeats the same drawing on a zero-size canvas.
 */
@file:JvmName("DividerKt")

package cn.galritra.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp

import cn.galritra.ui.theme.dividerColor

@Composable
fun Divider() {
    // On the 2 dp by 30 dp canvas, x is size.width / 2, which centers the 2-pixel stroke across
    // the full height.
    Canvas(modifier = Modifier.size(2.dp, 30.dp), onDraw = {
        val height = size.height
        val width = size.width / 2
        drawLine(
            color = dividerColor,
            start = Offset(width, 0f),
            end = Offset(width, height),
            strokeWidth = 2f
        )
    })
}

@Composable
fun EmptyDivider() {
    // At size 0 by 0 the line runs from (0,0) to (0,0), and the composable takes no layout space.
    Canvas(modifier = Modifier.size(0.dp, 0.dp), onDraw = {
        val height = size.height
        val width = size.width / 2
        drawLine(
            color = dividerColor,
            start = Offset(width, 0f),
            end = Offset(width, height),
            strokeWidth = 2f
        )
    })
}
