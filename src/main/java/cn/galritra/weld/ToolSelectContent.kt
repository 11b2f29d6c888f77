/*
 * Renders the tool-selection screen inside the app's welding theme, with nothing else around it.
 */
package cn.galritra.weld

import androidx.compose.runtime.Composable
import cn.galritra.weld.toolSelect.ScreenToolSelect
import cn.galritra.weld.ui.theme.WeldingRobotTheme

/** 定位授权后显示：查找并连接机器人 */
@Composable
fun ToolSelectContent() {
    WeldingRobotTheme {
        ScreenToolSelect()
    }
}
