/*
 * Composes a button label whose text and colour follow isManager: a grey label when it is true and
 * a blue one otherwise.
 */
package cn.galritra.weld.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class ScreenSettingsButtonLabel(
    private val isManager: MutableState<Boolean>,
) {

    @Composable
    fun RowScope.Content() {
        // Reading isManager.value here makes the label recompose whenever that state changes.
        Text(
            text = if (isManager.value) "退出" else "切换管理员",
            color = if (isManager.value) Color(0xFF666666) else Color(0xFF177CFF),
            fontSize = commonSmallFontSize
        )
    }
}
