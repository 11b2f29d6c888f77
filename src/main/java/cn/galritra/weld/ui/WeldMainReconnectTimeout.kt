/*
 * Polls the reconnect dialog flag once per second while it stays shown.
 */
package cn.galritra.weld.ui

import androidx.compose.runtime.MutableState
import cn.galritra.connect.DeviceConnectManager
import kotlinx.coroutines.delay

// Gives up reconnecting once the reconnect dialog has been shown for five minutes.
suspend fun waitForReconnectTimeout(
    showReconnectDialog: MutableState<Boolean>,
    showReconnectFiveMinuteTimeoutDialog: MutableState<Boolean>,
) {
    var time = 0L
    val timeout = 5L * 60L * 1000L
    // Time grows by 1000 per delay, so the loop ends after 300 iterations (300000 ms) or as soon
    // as the dialog closes.
    while (showReconnectDialog.value && time < timeout) {
        delay(1000)
        time += 1000
    }
    // Only a still-open dialog means a timeout. In that case ping-pang stops and the timeout
    // dialog replaces the reconnect dialog.
    if (showReconnectDialog.value) {
        DeviceConnectManager.getInstance().stopPingPang()
        showReconnectDialog.value = false
        showReconnectFiveMinuteTimeoutDialog.value = true
    }
}
