/*
 * Shared list sizes, and a theme wrapper that hands its content unchanged to the common UI
 * library's theme.
 */
package cn.galritra.weld.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.galritra.ui.theme.遨博STUDIOTheme

/** 列表行高 */
val commonListItemHeight = 40.dp

/** 列表文字大小 */
val commonListItemTextSize = 13.sp

/** 列表次要文字大小 */
val commonListItemSubTextSize = 11.sp

@Composable
fun WeldingRobotTheme(content: @Composable () -> Unit) {
    遨博STUDIOTheme(content = content)
}
