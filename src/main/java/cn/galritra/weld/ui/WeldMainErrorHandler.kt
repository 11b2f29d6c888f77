package cn.galritra.weld.ui

import androidx.compose.runtime.MutableState
import cn.galritra.connect.bean.ErrCode
import cn.galritra.connect.heartbeat.AuboSDKConnectManager

/**
 * Maps a connection error code to dialog state.
 */
internal class WeldMainErrorHandler(
    private val hintMsg: MutableState<String>,
    private val showDisConnectDialog: MutableState<Boolean>,
    private val showReconnectDialog: MutableState<Boolean>,
) : (ErrCode?) -> Unit {

    override fun invoke(it: ErrCode?) {
        // A null error or null hint both leave the message empty; a code with a hint shows it.
        hintMsg.value = it?.hintMsg.orEmpty()
        if (hintMsg.value.isNotEmpty()) {
            showDisConnectDialog.value = true
            AuboSDKConnectManager.stopChecking()
        }
        // Only these three codes open the reconnect dialog and stop checking.
        if (it == ErrCode.CONTROL_RECONNECT
            || it == ErrCode.BACKEND_RECONNECT
            || it == ErrCode.NETWORK_ERROR
        ) {
            showReconnectDialog.value = true
            AuboSDKConnectManager.stopChecking()
        }
    }
}
