package cn.galritra.weld.statusbar.wifi

/**
 * WIFI 信息
 */
data class WifiInfo(
    val open: Boolean,//是否开启
    val connectState: Int,//连接状态，未连接、连接中、已连接
    val signalStrength: Int//信号强度
)
