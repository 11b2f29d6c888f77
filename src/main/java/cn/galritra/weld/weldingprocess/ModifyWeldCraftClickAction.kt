/*
 * Click handler that throttles taps by elapsed time. When the device is not welding, it shows the
 * modify-craft screen for weldItem and sets showSetWeldProcessDialog to true.
 */
package cn.galritra.weld.weldingprocess

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import cn.galritra.connect.DeviceManager
import cn.galritra.weld.network.bean.WeldItem

/**
 * 修改焊接工艺的点击事件：限制点击频率，未在焊接时显示修改焊接工艺的界面并打开设置对话框
 */
class ModifyWeldCraftClickAction(
    private val minDuration: Long,
    private val lastClickTime: MutableState<Long>,
    private val weldProcessViewModel: WeldProcessViewModel,
    private val weldItem: WeldItem,
    private val showSetWeldProcessDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // 防止短时间内重复点击
        val thisClickTime = SystemClock.elapsedRealtime()
        if (thisClickTime - lastClickTime.value > minDuration) {
            // The timestamp is updated before the welding check, so a click refused during welding
            // still starts a new minDuration window. For example, with 500, a retry 300 later is
            // ignored even if welding has stopped.
            lastClickTime.value = thisClickTime
            if (DeviceManager.checkIsWelding()) return
            // 显示修改焊接工艺界面
            weldProcessViewModel.showModifyWeldCraft(weldItem)
            // 显示设置焊接工艺界面
            showSetWeldProcessDialog.value = true
        }
    }
}
