/*
 * Handles the robot being held by another client. It picks a generic hint when the host name is
 * null or empty, otherwise one naming the host. It then opens the disconnect dialog and stops
 * connection checking.
 */
package cn.galritra.weld.ui

import androidx.compose.runtime.MutableState
import cn.galritra.connect.heartbeat.AuboSDKConnectManager

internal class WeldMainHintHandler(
    private val hintMsg: MutableState<String>,
    private val showDisConnectDialog: MutableState<Boolean>,
) : (Int?, String?) -> Unit {

    override fun invoke(cmdId: Int?, hostName: String?) {
        hintMsg.value = if (hostName.isNullOrEmpty()) {
            "连接失败，当前机器人被其他客户端抢占。"
        } else {
            "机器人已被其他客户端（$hostName）占用，请在机器人空闲时再次尝试连接。"

        }
        showDisConnectDialog.value = true
        AuboSDKConnectManager.stopChecking()
    }
}
