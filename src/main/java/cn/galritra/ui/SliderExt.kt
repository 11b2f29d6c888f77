/*
 * Provides three Compose slider controls. CommonSlider wraps the Material3 Slider with an image
 * thumb and a ripple. HorizontalSlider and VerticalSlider draw their own track on a Canvas, with
 * an icon at each end. In the two custom sliders, icon taps step the value by 0.1 and drags move
 * it by the drag distance divided by the track length. Every custom path clamps the value to 0..1,
 * writes the state, and then calls onValueChange with the clamped value.
 */
package cn.galritra.ui

import cn.galritra.weld.R
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.galritra.common.log.Logger
import cn.galritra.ui.theme.colorA3A3A3
import cn.galritra.ui.theme.colorD9D7D7
import cn.galritra.ui.theme.colorE8E8E8
import cn.galritra.ui.theme.colorFF9C52

/**
 * Keeps the displayed position in the caller-owned sliderPosition, writing each new value there
 * before forwarding it. The default activeTrackColor is grey when disabled. The thumb is a 40dp
 * transparent box whose centred 29dp-wide image switches between the two icon ids by enabled.
 */
@ExperimentalMaterial3Api
@Composable
fun CommonSlider(
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    enabled: Boolean = true,
    sliderPosition: MutableState<Float>,
    enabledThumbIcon: Int = R.mipmap.slide_thumb,
    disabledThumbIcon: Int = R.mipmap.slider_thumb_gray,
    activeTrackColor: Color = if (enabled) colorFF9C52 else colorD9D7D7,
    inactiveTrackColor: Color = colorE8E8E8,
) {
    // Used as the height of the thumb image.
    val thickness = 13.dp
    // The same source is passed to both indication and hoverable, so hover interactions on the
    // thumb drive its unbounded ripple.
    val source = MutableInteractionSource()
    // The value comes straight from sliderPosition, so the thumb moves only because onValueChange
    // writes that state back.
    Slider(
        value = sliderPosition.value,
        onValueChange = { value ->
            sliderPosition.value = value
            onValueChange(value)
        },
        enabled = enabled,
        valueRange = valueRange,
        colors = SliderDefaults.colors(
            activeTrackColor = activeTrackColor,
            inactiveTrackColor = inactiveTrackColor
        ),
        thumb = {
            Box (
                modifier = Modifier
                    .size(40.dp)
                    .indication(
                        interactionSource = source,
                        ripple(bounded = false, radius = 40.dp / 2)
                    )
                    .hoverable(
                        interactionSource = source
                    )
                    .background(
                        Color.Transparent,
                        shape = RoundedCornerShape(4.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The icon switches with enabled, matching the default active track colour.
                Image(
                    painter = painterResource(id = if (enabled) enabledThumbIcon else disabledThumbIcon),
                    contentDescription = "contentDescription",
                    modifier = Modifier.size(29.dp, thickness)
                )
            }
        }
    )
}

/**
 * Draws a 16dp-high horizontal bar that holds a value in 0..1. A left icon steps the value down,
 * the canvas track responds to drags, and a right icon steps the value up.
 */
@Composable
fun HorizontalSlider(
    value: Float,
    modifier: Modifier = Modifier,
    onValueChange: (Float) -> Unit,
) {
    // With no remember key, value only seeds this state on first composition. After that, the
    // bar's position comes from sliderValue alone.
    val sliderValue = remember {
        mutableStateOf(value)
    }
    // The two 16dp icons take fixed width, and the canvas, weighted 1f, fills the remaining row
    // width.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = R.mipmap.left_icon),
            contentDescription = "Decrease",
            modifier = Modifier
                .size(16.dp)
                .clickable {
                    // The step is clamped at the bottom of the range, for example 0.05 becomes
                    // -0.05 and then 0.
                    sliderValue.value = (sliderValue.value - 0.1f).coerceIn(0f, 1f)
                    onValueChange(sliderValue.value)
                }
        )
        // 自定义进度条
        Canvas(
            modifier = Modifier
                .weight(1f)
                .height(16.dp)
                .pointerInput(Unit) {
                    // Converts horizontal drag pixels into a fraction of the track. For example, a
                    // 216dp-wide canvas gives a 200dp divisor, so a 20dp drag adds 0.1.
                    detectDragGestures { change, dragAmount ->
                        change.consume()
                        // Here size is the canvas's pointer-input size in pixels, less 16dp.
                        val processBarWidth = size.width - 16.dp.toPx()
                        sliderValue.value = (sliderValue.value + (dragAmount.x / processBarWidth)).coerceIn(0f, 1f)
                        onValueChange(sliderValue.value)
                    }
                }
        ) {
            val canvasWidth = size.width
            val canvasHeight = size.height
            // Draws a 1px outline around the whole canvas.
            drawRect(
                color = colorA3A3A3,
                topLeft = Offset(0.dp.toPx(), 0f),
                size = Size(canvasWidth, canvasHeight),
                style = Stroke(1f)
            )
            // Places a 27dp filled block whose left edge is at (width − 27dp) × value, so at 1 its
            // right edge meets the canvas end. For example, with a 127dp width and value 0.5, the
            // left edge is at 50dp.
            drawRect(
                color = colorA3A3A3,
                topLeft = Offset(0.dp.toPx() + (canvasWidth - 27.dp.toPx()) * sliderValue.value, 0f),
                size = Size(27.dp.toPx(), canvasHeight)
            )
        }
        // Steps up by 0.1 and caps at 1, for example 0.95 becomes 1.
        Image(
            painter = painterResource(id = R.mipmap.right_icon),
            contentDescription = "Increase",
            modifier = Modifier
                .size(16.dp)
                .clickable {
                    sliderValue.value = (sliderValue.value + 0.1f).coerceIn(0f, 1f)
                    onValueChange(sliderValue.value)
                }
        )
    }
}

/**
 * Mirrors HorizontalSlider on the vertical axis, but reads and writes the caller's MutableState
 * directly. The value grows downward, so the top icon decreases it and the bottom icon increases
 * it.
 */
@Composable
fun VerticalSlider(
    value: MutableState<Float>,
    modifier: Modifier = Modifier,
    onValueChange: (Float) -> Unit,
) {
    Column(
        modifier = modifier
            .width(16.dp)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = painterResource(id = R.mipmap.up_icon),
            contentDescription = "Decrease",
            modifier = Modifier
                .size(16.dp)
                .clickable {
                    value.value = (value.value - 0.1f).coerceIn(0f, 1f)
                    onValueChange(value.value)
                }
        )
        // 自定义进度条
        Canvas(
            modifier = Modifier
                .weight(1f)
                .width(16.dp)
                .pointerInput(Unit) {
                    detectDragGestures { change, dragAmount ->
                        change.consume()
                        // Dragging down gives a positive y, which raises the value. The divisor is
                        // the canvas height less 16dp.
                        val verticalBarHeight = size.height - 16.dp.toPx()
                        val fl = value.value + (dragAmount.y / verticalBarHeight)
                        // Logs the raw sum before clamping and the stored value after it.
                        Logger.v("Canvas detectDragGestures fl:$fl")
                        value.value = fl.coerceIn(0f, 1f)
                        Logger.v("Canvas detectDragGestures sliderValue.value:" + value.value.toString())
                        onValueChange(value.value)
                    }
                }
        ) {
            val canvasWidth = size.width
            val canvasHeight = size.height
            drawRect(
                color = colorA3A3A3,
                topLeft = Offset(0.dp.toPx(), 0f),
                size = Size(canvasWidth, canvasHeight),
                style = Stroke(1f)
            )
            // The 27dp block's top edge sits at (height − 27dp) × value, so value 0 pins it to the
            // top and value 1 pins it to the bottom.
            drawRect(
                color = colorA3A3A3,
                topLeft = Offset(0f, 0.dp.toPx() + (canvasHeight - 27.dp.toPx()) * value.value),
                size = Size(canvasWidth, 27.dp.toPx())
            )
        }
        Image(
            painter = painterResource(id = R.mipmap.down_icon),
            contentDescription = "Increase",
            modifier = Modifier
                .size(16.dp)
                .clickable {
                    // The bottom icon adds 0.1, and the result is clamped to 1 before it is stored
                    // and reported.
                    val fl = value.value + 0.1f
                    Logger.v("Canvas detectDragGestures fl:$fl")
                    value.value = fl.coerceIn(0f, 1f)
                    Logger.v("Canvas detectDragGestures sliderValue.value:" + value.value.toString())
                    onValueChange(value.value)
                }
        )
    }
}
