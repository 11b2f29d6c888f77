/*
 * Shows the devices in a LazyColumn and renders each one through robotConnectItem with the shared
 * view model. No key is passed, so items are identified by index.
 */
package cn.galritra.weld.toolSelect

import android.annotation.SuppressLint
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import cn.galritra.search.bean.DeviceInfo

@SuppressLint("SuspiciousIndentation")
@Composable
fun ScreenToolSelectItemContent(
    devices: List<DeviceInfo>,
    toolSelectViewModel: ToolSelectViewModel
) {
        LazyColumn {
            items(devices.size) { index ->
                    robotConnectItem(devices[index], toolSelectViewModel)
            }
        }
}
