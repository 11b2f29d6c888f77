/*
 * Decides whether the resume-welding dialog may open. STOPPED and RUNNING only show toasts, so the
 * flag is set, and the dialog opens, for PAUSED or for any unrecognised state string.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

import cn.galritra.common.utils.ToastUtil
import cn.galritra.weld.models.WeldingState

/**
 * 焊缝执行界面, 判断焊接机是否在暂停中
 */
internal class RecoverWeldingGuard(val showIsRecoverWelding: MutableState<Boolean>) : ((String) -> Unit) {
    override fun invoke(it: String) {
        if (it == WeldingState.STOPPED.value) {
            ToastUtil.showToast("暂停焊接时，才能恢复焊接")
        } else if (it == WeldingState.RUNNING.value) {
            ToastUtil.showToast("正在焊接，无法执行")
        } else {
            showIsRecoverWelding.value = true
        }
    }
}
