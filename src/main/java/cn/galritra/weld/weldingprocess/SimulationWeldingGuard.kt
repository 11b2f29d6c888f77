/*
 * Decides whether the simulation-welding dialog may open. RUNNING and PAUSED show the same "cannot
 * execute" toast, and any other state string sets the shared flag to open the dialog.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

import cn.galritra.common.utils.ToastUtil
import cn.galritra.weld.models.WeldingState

/**
 * 焊缝执行界面, 判断焊接机是否在焊接中
 */
internal class SimulationWeldingGuard(val showIsSimulationWelding: MutableState<Boolean>) : ((String) -> Unit) {
    override fun invoke(it: String) {
        if (it == WeldingState.RUNNING.value) {
            ToastUtil.showToast("正在焊接，无法执行")
        } else if (it == WeldingState.PAUSED.value) {
            ToastUtil.showToast("正在焊接，无法执行")
        } else {
            showIsSimulationWelding.value = true
        }
    }
}
