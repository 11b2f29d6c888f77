/*
 * Draws one tooltip as a themed Surface holding its message text, and tapping the text calls
 * dismiss on the TooltipData, which for TooltipHostState's implementation resumes the caller
 * waiting on that tooltip.
 */
package cn.galritra.ui.tooltips

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Tooltip(
    tooltipData: TooltipData,
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.small,
    backgroundColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.surface,
    elevation: Dp = 6.dp,
) {
    // The elevation goes to tonalElevation, so in Material 3 it tints the surface rather than
    // casting a shadow.
    Surface(
        modifier = modifier,
        shape = shape,
        color = backgroundColor,
        contentColor = contentColor,
        tonalElevation = elevation
    ) {
        // Because clickable comes after padding, only the text inside the 20.dp inset reacts to
        // taps.
        Text(
            modifier = Modifier.padding(20.dp).clickable { tooltipData.dismiss() },
            text = tooltipData.message
        )
    }
}
