/*
 * Builds rounded red or gray button and box containers, thin rounded borders and a fixed-size
 * two-color gradient background, all as Compose modifiers or Box wrappers. Each wrapper appends
 * its height, border or background after the caller's modifier, so the caller's padding or size
 * comes first in the chain. gradientBlueBackground only fixes colors and offsets, then hands
 * everything to gradientBackground.
 */
package cn.galritra.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.galritra.common.utils.UIUtils
import cn.galritra.ui.theme.color6654575C
import cn.galritra.ui.theme.commonGrayBGColor
import cn.galritra.ui.theme.commonRedBGColor

@Composable
fun BgBtnRed(
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // The 16dp corners exceed half of the 28dp height, so the ends draw fully round, like a pill.
    Box(modifier = modifier.bgRedBtn().height(28.dp), content = content)
}

@Composable
fun BgBtnRedBorder(
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // This variant draws only a 1dp red outline with no fill, leaving the inside transparent.
    Box(
        modifier = modifier
            .height(28.dp)
            .border(1.dp, commonRedBGColor, RoundedCornerShape(15.dp)),
        content = content
    )
}

@Composable
fun BgBoxGray(
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier.background(commonGrayBGColor, RoundedCornerShape(5.dp)),
        content = content
    )
}

fun Modifier.bgRedBtn() = background(commonRedBGColor, RoundedCornerShape(16.dp))

fun Modifier.borderColor6654575C(cornerSize: Dp = 30.dp): Modifier {
    return border(1.dp, color6654575C, RoundedCornerShape(cornerSize))
}

fun Modifier.borderRoundedCorner(cornerSize: Dp = 30.dp, color: Color): Modifier {
    return border(1.dp, color, RoundedCornerShape(cornerSize))
}

fun Modifier.borderColorRed(cornerSize: Dp): Modifier {
    return border(1.dp, commonRedBGColor, RoundedCornerShape(cornerSize))
}

fun Modifier.gradientBlueBackground(width: Float, height: Float): Modifier {
    // Brush offsets are in pixels while width is a dp count, so the end x goes through
    // UIUtils.dip2px. Both y values are 0, which makes the gradient run left to right.
    return gradientBackground(
        width,
        height,
        Color(0xFF177CFF),
        Color(0xFF1CA3FF),
        Offset(0F, 0F),
        Offset(UIUtils.dip2px(width).toFloat(), 0F),
    )
}

fun Modifier.gradientBackground(
    width: Float,
    height: Float,
    startColor: Color,
    endColor: Color,
    startOffset: Offset,
    endOffset: Offset,
    cornerRadius: Dp = 3.dp
): Modifier {
    // Width and height are read as dp, and size comes before background, so the gradient fills
    // exactly that box.
    return size(width.dp, height.dp).background(
        Brush.linearGradient(listOf(startColor, endColor), startOffset, endOffset),
        RoundedCornerShape(cornerRadius),
    )
}
