/*
 * Draws two floating label bubbles, each centred horizontally on an x position in pixels given by
 * the caller. Each bubble measures its own width in onGloballyPositioned and stores the resulting
 * left offset in remembered state. That state change triggers a recomposition that moves the box
 * to the new offset. Until the offset is non-zero, the box is transparent and its text is not
 * composed, so the first layout pass at x = 0 is never visible. The second bubble also reads its
 * parent's height to sit near the bottom edge, and adds a small downward-pointing triangle under
 * its label.
 */
package cn.galritra.weld.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import cn.galritra.weld.ui.convertPxToDp

/**
 * Shows messageStr on a rounded nowColor box 35 dp below the parent's top; zIndex 199 draws it
 * over its siblings.
 */
@Composable
fun FloatingBubble(nowColor:Color,messageStr:String,jointListCenterX:Float) {
    var bubbleOffsetX = remember { mutableStateOf(0f) }

    Box(modifier = Modifier
        .wrapContentSize(Alignment.TopStart)
        .zIndex(199f)
        .onGloballyPositioned { bubbleCoordinates ->
            val bubbleWidth = bubbleCoordinates.size.width
            // Centres the bubble on the given x, e.g. centre 300 px and width 120 px give a left
            // edge of 240 px; the width is halved with integer division.
            bubbleOffsetX.value = jointListCenterX - bubbleWidth / 2
        }.offset(x = convertPxToDp(bubbleOffsetX.value), y = 35.dp)
        .background(color = nowColor, shape = RoundedCornerShape(3.dp))
        .then(
            if (bubbleOffsetX.value == 0f) Modifier.alpha(0f) else Modifier
        ), contentAlignment = Alignment.TopStart) {
        // Zero doubles as "not yet measured", so a bubble whose computed left edge is exactly 0
        // stays hidden.
        if (bubbleOffsetX.value != 0f) {
            Text(
                text = messageStr,
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 3.dp)
                    .wrapContentSize(),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

@Composable
fun WeldFloatingBubble(weldSwitchCenterX:Float) {
    // Same measure-then-offset scheme as FloatingBubble, but the label text is fixed.
    var bubbleOffsetX = remember { mutableStateOf(0f) }
    // Parent height in pixels; stays 0 when there are no parent coordinates.
    var screenHeight = remember { mutableStateOf(0) }

    // zIndex 999 draws this bubble above FloatingBubble's 199.
    Box(modifier = Modifier
        .wrapContentSize(Alignment.TopStart)
        .zIndex(999f)
        .onGloballyPositioned { bubbleCoordinates ->
            val bubbleWidth = bubbleCoordinates.size.width
            bubbleOffsetX.value = weldSwitchCenterX - bubbleWidth / 2
            // The y offset then puts the bubble's top 80 dp plus 25 dp above the parent's bottom
            // edge.
            screenHeight.value = bubbleCoordinates.parentLayoutCoordinates?.size?.height ?: 0
        }.offset(x = convertPxToDp(bubbleOffsetX.value), y = convertPxToDp(screenHeight.value.toFloat()) - 80.dp - 25.dp), contentAlignment = Alignment.TopStart) {
        // 放置子组件
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Uses the same red as the triangle below, so the label and arrow read as one shape.
            Box(
                modifier = Modifier
                    .background(color = Color(0xFFCB2634), shape = RoundedCornerShape(3.dp))
                    .then(
                        if (bubbleOffsetX.value == 0f) Modifier.alpha(0f) else Modifier
                    ), contentAlignment = Alignment.TopStart
            ) {
                if (bubbleOffsetX.value != 0f) {
                    Text(
                        text = "起弧检测临时关闭",
                        modifier = Modifier
                            .padding(horizontal = 8.dp, vertical = 3.dp)
                            .wrapContentSize(),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // A 7 by 3 dp triangle, centred by the Column, forms the bubble's pointer.
            androidx.compose.foundation.Canvas(
                modifier = Modifier
                    .size(7.dp, 3.dp)
                    .align(Alignment.CenterHorizontally),
            ) {
                // Runs from the bottom middle to both top corners; close() joins it back so
                // drawPath fills a downward-pointing triangle.
                val path = Path().apply {
                    moveTo(x = size.width / 2, y = size.height) // 底部中点
                    lineTo(x = size.width, y = 0f) // 右上角
                    lineTo(x = 0f, y = 0f) // 左上角
                    close()
                }
                drawPath(
                    path = path,
                    color = Color(0xFFCB2634)
                )
            }
        }


    }
}
