/*
 * Wraps the Material 3 Switch in a smaller switch with fixed green and grey colors and an empty
 * thumb slot.
 */
package cn.galritra.ui

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cn.galritra.ui.theme.color2CBD27
import cn.galritra.ui.theme.colorC0ECBE
import cn.galritra.ui.theme.colorC3C3C3
import cn.galritra.ui.theme.colorEDEDED

@Composable
fun SwitchButton(
    checked: Boolean = false,
    enable: Boolean = true,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // Disabled-checked border color is not passed, so the SwitchDefaults value applies there.
    val colors = SwitchDefaults.colors(
        checkedThumbColor = Color.White,
        checkedTrackColor = color2CBD27,
        checkedBorderColor = color2CBD27,
        uncheckedThumbColor = Color.White,
        uncheckedTrackColor = colorC3C3C3,
        uncheckedBorderColor = colorC3C3C3,
        disabledCheckedThumbColor = Color.White,
        disabledCheckedTrackColor = colorC0ECBE,
        disabledUncheckedThumbColor = Color.White,
        disabledUncheckedTrackColor = colorEDEDED,
        disabledUncheckedBorderColor = colorEDEDED
    )
    // Scaling shrinks only the drawing, to about 29.6 by 16.6 dp (40 × 0.74, 23 × 0.72). Layout
    // still reserves the full 40 by 23 dp.
    val modifier2 = modifier
        .width(40.dp)
        .height(23.dp)
        .scale(0.74f,0.72f)
    // Switch always receives a non-null handler, so it stays clickable even when onCheckedChange
    // is null. Taps are then dropped, and checked changes only when the caller passes a new value.
    Switch(
        checked = checked,
        onCheckedChange = { onCheckedChange?.invoke(it) },
        modifier = modifier2,
        thumbContent = {},
        enabled = enable,
        colors = colors
    )
}
