/*
 * Shows a fixed weak-WLAN warning through the given tooltip host, from within a coroutine.
 */
package cn.galritra.weld.ui

import cn.galritra.ui.tooltips.TooltipHostState

/**
 * 显示tooltip，网络信号弱
 */
internal suspend fun showWeakSignalMessage(
    tooltipHostState: TooltipHostState
) {
    tooltipHostState.showMsg("WLAN网络信号弱，请靠近机器人控制器")

}
