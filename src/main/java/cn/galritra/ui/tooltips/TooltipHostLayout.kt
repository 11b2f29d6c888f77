/*
 * Fills all the space it is given with one tooltip, placed centered horizontally just below its
 * target. Measuring fails with an error unless exactly one child is supplied. The target's
 * position in the root is read during placement.
 */
package cn.galritra.ui.tooltips

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Constraints

@Composable
fun TooltipHostLayout(
    tooltipData: TooltipData,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) = Layout(
    content = content,
    modifier = modifier,
) { measurables: List<Measurable>,
    constraints: Constraints ->
    require(measurables.size == 1) {
        "We can place only one tooltip at the time"
    }
    // Dropping the minimums lets the tooltip keep its own size instead of being stretched to the
    // host's minimum.
    val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
    val placeable = measurables[0].measure(looseConstraints)
    layout(constraints.maxWidth, constraints.maxHeight) {
        // Center the tooltip horizontally just below its target
        val size = tooltipData.target.size
        val pos = tooltipData.target.positionInRoot()
        // For example, a target at x=100 that is 40 wide gives x=120, so a tooltip 60 wide is
        // placed at 90.
        val x = pos.x + size.width / 2
        val y = (pos.y + size.height)
        placeable.place(
            (x - placeable.width / 2).toInt(),
            y.toInt()
        )
    }
}
