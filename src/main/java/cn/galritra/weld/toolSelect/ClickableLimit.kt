/*
 * Wraps clickable so that tapping a robot item connects to that device, ignoring taps that come
 * within minDuration milliseconds of the last accepted one. The last accepted time is kept with
 * remember inside composed, so each element using this modifier has its own throttle that survives
 * recomposition.
 */
package cn.galritra.weld.toolSelect

import android.content.Context
import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import cn.galritra.search.bean.DeviceInfo

/**
 * 自定义修饰符：限制点击频率，点击时连接所选机器人
 * @param interactionSource 交互源（按压、焦点等状态）
 * @param indication 点击反馈效果
 * @param minDuration 最小间隔时间（毫秒）
 * @param toolSelectViewModel 执行连接的ViewModel
 * @param robotItem 要连接的设备
 * @param context 连接时使用的Context
 */
fun Modifier.clickableLimit(
    interactionSource: MutableInteractionSource,
    indication: Indication,
    minDuration : Long,
    toolSelectViewModel: ToolSelectViewModel,
    robotItem: DeviceInfo,
    context: Context,
): Modifier = composed {
    // 记录上次点击时间（绑定到Composable生命周期）
    var lastClickTime by remember { mutableStateOf(0L) }

    clickable(
        interactionSource = interactionSource,
        indication = indication,
        onClick = {
            val currentTime = SystemClock.elapsedRealtime()
            // 判断是否超过最小间隔时间
            if ((currentTime - lastClickTime) > minDuration) {
                // elapsedRealtime is monotonic, so wall-clock changes cannot reopen or block the
                // window. Example: with minDuration 1000 and a tap accepted at 5000, a tap at 5800
                // is dropped, and a tap at 6000 is also dropped because the test is strict, while
                // a tap at 6001 connects.
                lastClickTime = currentTime
                // The name and IP are stored on the ViewModel before connectDevice runs, so they
                // are already set while the connection is in progress.
                toolSelectViewModel.connectDeviceName = robotItem.name
                toolSelectViewModel.selectIP = robotItem.ip
                toolSelectViewModel.connectDevice(
                    wifiRouteIPAddress = robotItem.ip,
                    context = context
                )
            }
        }
    )
}
