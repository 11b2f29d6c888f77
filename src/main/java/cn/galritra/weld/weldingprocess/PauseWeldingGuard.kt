/*
 * Decides whether the pause-welding dialog may open. PAUSED and STOPPED each show a different
 * toast. Any other state string, such as RUNNING, sets the shared flag to open the dialog.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

import cn.galritra.common.utils.ToastUtil
import cn.galritra.weld.models.WeldingState

/**
 * 焊缝执行界面, 判断焊接机是否在焊接中
 */
internal class PauseWeldingGuard(val showIsPauseWelding: MutableState<Boolean>) : ((String) -> Unit) {
    override fun invoke(it: String)  {
        if (it == WeldingState.PAUSED.value) {
            ToastUtil.showToast("已暂停焊接")
        } else if (it == WeldingState.STOPPED.value) {
            ToastUtil.showToast("请先启动焊接")
        } else {
            showIsPauseWelding.value = true
        }
    }
}
