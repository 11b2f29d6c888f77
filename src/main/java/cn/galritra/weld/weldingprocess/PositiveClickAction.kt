/*
 * Confirm handler: validates weld craft data against the current extinguish setting, then passes
 * that setting on and closes the dialog.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState
import cn.galritra.common.utils.ToastUtil

class PositiveClickAction(
    private val weldProcessViewModel: WeldProcessViewModel,
    private val extinguishConfig: MutableState<Int>,
    private val onPositiveClick: ((Int) -> Unit)?,
    private val visible: MutableState<Boolean>) : ()->Unit {

    override fun invoke() {
        // A missing weld craft counts as invalid data
        if (weldProcessViewModel.modifyWeldCraftState?.isAllDataLegal(extinguishConfig.value) == true) {
            onPositiveClick?.invoke(extinguishConfig.value)
            visible.value = false
        } else {
            // Otherwise the dialog stays visible and only a toast is shown.
            ToastUtil.showToast("\u8bf7\u68c0\u67e5\u6570\u636e")
        }
    }
}
