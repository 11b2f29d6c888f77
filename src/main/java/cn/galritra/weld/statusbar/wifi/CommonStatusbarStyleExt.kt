/*
 * Draws status bar text in the shared style, white at 11sp, leaving size and placement to the
 * caller's modifier.
 */
package cn.galritra.weld.statusbar.wifi

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * 状态栏统一样式：白色，字体 11sp
 */

@Composable
internal fun CommonStatusBarText(text: String, modifier: Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = Color.White,
        fontSize = 11.sp
    )
}
