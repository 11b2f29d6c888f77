/*
 * Network check callback: an OK result hides both dialogs and reconnects through the device
 * connect manager. A false result changes nothing.
 */
package cn.galritra.weld.ui

import androidx.compose.runtime.MutableState
import cn.galritra.connect.DeviceConnectManager

internal class WeldMainReconnectCallback(
    private val showDisConnectDialog: MutableState<Boolean>,
    private val showReconnectDialog: MutableState<Boolean>,
) : (Boolean) -> Unit {

    override fun invoke(isNetOk: Boolean) {
        if (isNetOk) {
            showDisConnectDialog.value = false
            showReconnectDialog.value = false
            DeviceConnectManager.getInstance().connectAuboSDK()
        }
    }
}
