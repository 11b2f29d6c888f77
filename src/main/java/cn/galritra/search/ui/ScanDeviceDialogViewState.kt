package cn.galritra.search.ui

import cn.galritra.search.bean.DeviceInfo
import java.util.HashSet

/**
 *@description:ScanDeviceDialog 视图状态
 *
 */
data class ScanDeviceDialogViewState(
    val visible:Boolean,
    val devices:HashSet<DeviceInfo>,
    val onDismissRequest: (() -> Unit)? = null,
    val onDeviceClick: ((DeviceInfo) -> Unit)? = null,
)
