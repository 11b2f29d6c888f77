/*
 * Bundles a visibility flag that is false by default, a device list that starts as an empty
 * CopyOnWriteArrayList, and optional dismiss and device-click callbacks.
 */
package cn.galritra.weld.models

import cn.galritra.search.bean.DeviceInfo
import java.util.concurrent.CopyOnWriteArrayList

data class ScanDeviceDialogViewState(
    val visible: Boolean = false,
    val devices: List<DeviceInfo> = CopyOnWriteArrayList(),
    val onDismissRequest: (() -> Unit)? = null,
    val onDeviceClick: ((DeviceInfo) -> Unit)? = null
)
