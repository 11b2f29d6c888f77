/*
 * Click handler that throttles taps by elapsed time and, when the device is not welding, asks the
 * view model to show the modify-weld screen for weldItem.
 */
package cn.galritra.weld.weldingprocess

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import cn.galritra.connect.DeviceManager
import cn.galritra.weld.network.bean.WeldItem

/**
 * 修改焊缝的点击事件：限制点击频率，未在焊接时显示修改焊缝的界面
 */
class ModifyWeldClickAction(
    private val minDuration: Long,
    private val lastClickTime: MutableState<Long>,
    private val weldProcessViewModel: WeldProcessViewModel,
    private val weldItem: WeldItem
) : () -> Unit {

    override fun invoke() {
        // 防止短时间内重复点击
        val thisClickTime = SystemClock.elapsedRealtime()
        // Suppose minDuration is 500 and the last accepted click was at 1000. A click at 1400 (a
        // gap of 400) is ignored, while one at 1600 (a gap of 600) is accepted. With the initial
        // 0L, the first click passes once elapsedRealtime exceeds minDuration.
        if (thisClickTime - lastClickTime.value > minDuration) {
            lastClickTime.value = thisClickTime
            if (DeviceManager.checkIsWelding()) return
            // 显示修改焊缝的界面
            weldProcessViewModel.showModifyWeld(weldItem)
        }
    }
}
