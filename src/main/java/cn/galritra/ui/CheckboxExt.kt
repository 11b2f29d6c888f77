/*
 * Checkbox composables with an optional text label: two custom boxes drawn on a Canvas, one
 * circular and one square with an inner square mark, plus a wrapper around the Material Checkbox.
 * The Canvas boxes keep their drawn state in a remembered value that resets whenever the checked
 * argument changes. Both take their colors from configColor and flip state on click only when
 * enabled, then pass the new value to the callback. The Material wrapper can either track its own
 * state or simply show the checked argument. Each text variant puts its box and label in a Row and
 * grays the label when disabled.
 */
package cn.galritra.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.ripple
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.galritra.common.utils.UIUtils
import cn.galritra.ui.theme.color333333
import cn.galritra.ui.theme.colorC3C3C3
import cn.galritra.ui.theme.colorFF7400

/**
 * Puts a CircleCheckbox beside a 12sp label, and each child centers itself vertically in place of
 * the Row's Top alignment. The label has no click handler of its own, so only the circle toggles.
 */
@Composable
fun CircleCheckboxWithText(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        CircleCheckbox(
            enabled = enabled,
            checked = checked,
            modifier = Modifier.align(Alignment.CenterVertically),
            onCheckedChange = onCheckedChange,
        )
        Text(
            text,
            modifier = Modifier.align(Alignment.CenterVertically).padding(start = 2.dp),
            color = Color(if (enabled) 0xFF333333 else 0xFFC3C3C3),
            fontSize = 12.sp
        )
    }
}

/**
 * Draws a circular checkbox whose shown state is checkState, not checked. Clicks flip checkState
 * and report the new value, while a new checked from the caller replaces it.
 */
@Composable
fun CircleCheckbox(
    enabled: Boolean = true,
    checked: Boolean = false,
    size: Dp = 13.dp,
    modifier: Modifier = Modifier
        .size(size),
    onCheckedChange: (Boolean) -> Unit
) {
    var circleColor = Color(0xFFFFFFFF)
    var fillColor = Color(0xFFFFFFFF)
    // The drawn state lives here, seeded from checked. A later change to checked resets it,
    // because remember is keyed on checked.
    var checkState = remember(checked) {
        mutableStateOf(checked)
    }
    // Colors are computed from checkState, so an internal toggle recolors the circle even if the
    // caller never changes checked.
    val colors = configColor(enabled, checkState.value)
    circleColor = colors.first
    fillColor = colors.second
    // selectable supplies the Checkbox role, a selected flag taken from checked and an unbounded
    // ripple of half the box size; its onClick is empty, so all toggling happens in the clickable
    // that follows.
    Canvas(
        modifier = modifier
            .selectable(
                selected = checked,
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false, radius = size / 2),
                enabled = true,
                role = Role.Checkbox,
                onClick = {})
            .clickable(
                onClick = {
                    if (enabled) {
                        // The new colors are written before the state flips, because onDraw reads
                        // both circleColor and fillColor and checkState.
                        val newValue = !checkState.value
                        val newColors = configColor(enabled, newValue)
                        circleColor = newColors.first
                        fillColor = newColors.second
                        checkState.value = !checkState.value
                        onCheckedChange.invoke(newValue)
                    }
                }
            )
            .requiredSize(size),
        onDraw = {
            val radius = this.size.width / 2
            val borderWidth = this.size.width / 19
            if (checkState.value) {
                // The stroke is centered on radius minus half the border, so its outer edge meets
                // the canvas edge. For example, a 38px canvas gives radius 19 and border 2, so the
                // ring is drawn at 18 and the filled dot at 13, which leaves a white gap.
                drawCircle(
                    color = circleColor,
                    radius = radius - borderWidth / 2f,
                    style = Stroke(borderWidth)
                )
                drawCircle(
                    color = fillColor,
                    radius = radius - borderWidth * 3
                )
            } else {
                // Unchecked, the ring is drawn on the same radius but with twice the stroke width.
                drawCircle(
                    color = circleColor,
                    radius = radius - borderWidth / 2f,
                    style = Stroke(borderWidth * 2)
                )
                // Only a disabled, unchecked circle gets an inner disc, in the pale gray that
                // configColor returns for that case; enabled and unchecked shows the ring alone.
                if (!enabled) {
                    drawCircle(
                        color = fillColor,
                        radius = radius - borderWidth * 3
                    )
                }
            }
        })
}

// Returns the border color and the fill color for the given state.
private fun configColor(enabled: Boolean, checked: Boolean): Pair<Color, Color> {
    // The border is orange only when the box is both enabled and checked, and gray in the other
    // three cases.
    val borderColor = if (!enabled || !checked) {
        Color(0xFFC3C3C3)
    } else {
        Color(0xFFFF7400)
    }
    // Fill cases: enabled and checked is orange, enabled and unchecked is white, disabled and
    // checked is gray, disabled and unchecked is a lighter gray.
    val fillColor = if (enabled) {
        if (!checked) {
            Color(0xFFFFFFFF)
        } else {
            Color(0xFFFF7400)
        }
    } else {
        if (checked) {
            Color(0xFFC3C3C3)
        } else {
            Color(0xFFF2F2F2)
        }
    }
    return Pair(borderColor, fillColor)
}

/**
 * Wraps SquareCheckbox with a 12sp label that has no extra padding. The callback may be null and
 * is passed through unchanged.
 */
@Composable
fun SquareCheckboxWithText(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    checked: Boolean = false,
    onCheckedChange: ((Boolean) -> Unit)?
) {
    Row(
        modifier = modifier.wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        SquareCheckbox(
            checked = checked,
            enabled = enabled,
            modifier = Modifier.align(Alignment.CenterVertically),
            onCheckedChange = onCheckedChange
        )
        Text(
            text,
            modifier = Modifier.align(Alignment.CenterVertically).padding(start = 0.dp),
            color = Color(if (enabled) 0xFF333333 else 0xFFC3C3C3),
            fontSize = 12.sp
        )
    }
}

/**
 * Wraps the Material Checkbox. With autoUpdateCheckState it shows its own remembered state;
 * without it, it shows checked directly and leaves all updates to the caller.
 */
@Composable
fun SquareCheckbox(
    checked: Boolean,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onCheckedChange: ((Boolean) -> Unit)?,
    autoUpdateCheckState: Boolean = true,
    checkedColor: Color = colorFF7400
) {
    // The remember has no key, so once the state is set up, later changes to checked do not reach
    // it while autoUpdateCheckState is true.
    val checkState = remember { mutableStateOf(checked) }
    // scale shrinks only what is drawn, to 70 percent, and does not change the measured size.
    val checkboxModifier = modifier.scale(0.7f).size(20.dp)
    val checkboxChecked = if (autoUpdateCheckState) checkState.value else checked
    // When disabled, the checked color is forced to gray, so checked and unchecked differ only by
    // the mark.
    val checkboxColor = CheckboxDefaults.colors(
        checkedColor = if (enabled) checkedColor else colorC3C3C3,
        uncheckedColor = colorC3C3C3,
        disabledCheckedColor = colorC3C3C3
    )
    // A non-null lambda is always passed to Checkbox, so the box stays clickable even when
    // onCheckedChange is null; the lambda is rebuilt only when one of its three keys changes.
    val onCheckedStateChange: (Boolean) -> Unit = remember(autoUpdateCheckState, checkState, onCheckedChange) {
        { newValue: Boolean ->
            if (autoUpdateCheckState) checkState.value = newValue
            onCheckedChange?.invoke(newValue)
        }
    }
    Checkbox(
        checked = checkboxChecked,
        onCheckedChange = onCheckedStateChange,
        modifier = checkboxModifier,
        enabled = enabled,
        colors = checkboxColor,
    )
}

/**
 * Same layout as CircleCheckboxWithText but with SquareCheckboxWithSquareMark, a 14sp label and
 * theme color constants.
 */
@Composable
fun SquareCheckboxWithTextAndSquareMark(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        SquareCheckboxWithSquareMark(
            enabled = enabled,
            checked = checked,
            modifier = Modifier.align(Alignment.CenterVertically),
            onCheckedChange = onCheckedChange,
        )
        Text(
            text,
            modifier = Modifier.align(Alignment.CenterVertically).padding(start = 2.dp),
            color = if (enabled) color333333 else colorC3C3C3,
            fontSize = 14.sp
        )
    }
}

/**
 * Square version of CircleCheckbox with the same state, click and color rules. It draws a rounded
 * outline plus a filled inner rounded square in place of the ring and dot.
 */
@Composable
fun SquareCheckboxWithSquareMark(
    enabled: Boolean = true,
    checked: Boolean = false,
    size: Dp = 16.dp,
    modifier: Modifier = Modifier
        .size(size),
    onCheckedChange: (Boolean) -> Unit
) {
    var borderColor = Color(0xFFFFFFFF)
    var fillColor = Color(0xFFFFFFFF)
    // Keyed on checked, so a new checked value from the caller replaces any state toggled locally.
    var checkState = remember(checked) {
        mutableStateOf(checked)
    }
    val colors = configColor(enabled, checkState.value)
    borderColor = colors.first
    fillColor = colors.second
    Canvas(
        modifier = modifier
            .selectable(
                selected = checked,
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false, radius = size / 2),
                enabled = true,
                role = Role.Checkbox,
                onClick = {})
            .clickable(
                onClick = {
                    if (enabled) {
                        val newValue = !checkState.value
                        val newColors = configColor(enabled, newValue)
                        borderColor = newColors.first
                        fillColor = newColors.second
                        checkState.value = !checkState.value
                        onCheckedChange.invoke(newValue)
                    }
                }
            )
            .requiredSize(size),
        onDraw = {
            val canvasSize = this.size.width
            val borderWidth = UIUtils.dip2px(1f).toFloat()
            if (checkState.value) {
                // The outline covers the whole canvas, with a one-unit stroke and a corner radius
                // of dip2px(2f).
                drawRoundRect(
                    color = borderColor,
                    size = Size(canvasSize, canvasSize),
                    cornerRadius = CornerRadius(UIUtils.dip2px(2f).toFloat()),
                    style = Stroke(width = borderWidth)
                )
                // The inner square loses four borders' width but is offset 1.8 units per side. For
                // example, if dip2px(1f) is 2px on a 32px canvas, the inner square is 24px at
                // offset 4px (1.8 rounded to whole pixels).
                val innerSize = canvasSize - borderWidth * 4
                drawRoundRect(
                    color = fillColor,
                    topLeft = Offset(UIUtils.dip2px(1.8f).toFloat(), UIUtils.dip2px(1.8f).toFloat()),
                    size = Size(innerSize, innerSize),
                    cornerRadius = CornerRadius(UIUtils.dip2px(2f).toFloat())
                )
            } else {
                drawRoundRect(
                    color = borderColor,
                    size = Size(canvasSize, canvasSize),
                    cornerRadius = CornerRadius(UIUtils.dip2px(2f).toFloat()),
                    style = Stroke(width = borderWidth)
                )
                // As with the circle, only a disabled, unchecked box gets the inner square, in the
                // lighter gray fill, with the same size and offset as the checked mark.
                if (!enabled) {
                    val innerSize = canvasSize - borderWidth * 4
                    drawRoundRect(
                        color = fillColor,
                        topLeft = Offset(UIUtils.dip2px(1.8f).toFloat(), UIUtils.dip2px(1.8f).toFloat()),
                        size = Size(innerSize, innerSize),
                        cornerRadius = CornerRadius(UIUtils.dip2px(2f).toFloat())
                    )
                }
            }
        })
}
