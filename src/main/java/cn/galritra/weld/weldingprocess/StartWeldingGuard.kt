/*
 * Decides whether the start-welding dialog may open. RUNNING shows an "in progress" toast and
 * PAUSED shows a "cannot execute" toast. Any other string, such as STOPPED, sets the shared flag.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

import cn.galritra.common.utils.ToastUtil
import cn.galritra.weld.models.WeldingState

/**
 * 焊缝执行界面, 判断焊接机是否在焊接中
 */
internal class StartWeldingGuard(val showIsStartWelding: MutableState<Boolean>) : ((String) -> Unit) {
    override fun invoke(it: String) {
        if (it == WeldingState.RUNNING.value) {
            ToastUtil.showToast("正在焊接中…")
        } else if (it == WeldingState.PAUSED.value) {
            ToastUtil.showToast("正在焊接，无法执行")
        } else {
            showIsStartWelding.value = true
        }
    }
}
