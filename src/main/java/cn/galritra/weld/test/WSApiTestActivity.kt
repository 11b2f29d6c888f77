/*
 * Fixed label composables for a WebSocket test screen's start, close and send-message buttons,
 * each showing plain Chinese text inside a RowScope.
 */
package cn.galritra.weld.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private val startWsButtonContent: @Composable() RowScope.() -> Unit = {
    Text(text = "启动WS")
}

private val closeWsButtonContent: @Composable() RowScope.() -> Unit = {
    Text(text = "关闭WS")
}

private val sendMessageButtonContent: @Composable() RowScope.() -> Unit = {
    Text(text = "发送消息")
}
