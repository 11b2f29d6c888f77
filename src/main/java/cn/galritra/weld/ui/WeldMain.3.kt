package cn.galritra.weld.ui

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.DeviceManager
import cn.galritra.connect.MsgRobotTypeEnum
import cn.galritra.connect.MsgRunningTypeEnum
import cn.galritra.weld.WebActivity
import cn.galritra.weld.network.DeviceHttpRepository
import cn.galritra.weld.ui.navigation.TabItem

private fun stopWeld() {
    // The callback is empty, so the stop result is ignored.
    DeviceHttpRepository().weldStop { }
}

/**
 * 切换自动和手动
 *
 * @param isAuto true:手动
 * */
private fun switchAutoManualMode(isAuto: Boolean) {
    // false sends RUNNING and true sends STOP for ARM_AUTO; if a weld is in progress it is stopped
    // after the mode message.
    DeviceConnectManager.getInstance().send(MsgRobotTypeEnum.ARM_AUTO, if (!isAuto) MsgRunningTypeEnum.RUNNING else MsgRunningTypeEnum.STOP, null)
    if (DeviceManager.getIsWelding()) stopWeld()
}

@Composable
private fun TabColumn(
    tabItems: List<TabItem>,
    onNavigateToDestination: (TabItem) -> Unit,
    modifier: Modifier = Modifier,
    appState: WeldAppState,
){
    val current = LocalContext.current
    TabColumn(
        tabItems,
        { tab ->
            when(tab) {
                // Robot settings open in a separate web activity instead of a tab
                TabItem.ROBOT_SETTINGS -> {
                    // Ping-pong stops and the connection is reset for the web view before the web
                    // activity opens; the context must be an Activity, or the cast throws.
                    DeviceConnectManager.getInstance().stopPingPang()
                    DeviceConnectManager.getInstance().resetOnWebView()
                    WebActivity.startWebActivity(current as Activity)
                }
                else -> onNavigateToDestination(tab)
            }
        },
        appState,
    )
}
