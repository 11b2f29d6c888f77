/*
 * Confirm-click handler that checks the craft item against the current extinguish configuration,
 * then either closes the dialog and passes that configuration to the optional callback, or shows a
 * toast.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.runtime.MutableState
import cn.galritra.common.utils.ToastUtil
import cn.galritra.weld.network.bean.CraftItem

class SetProcessPositiveClick(
    private val craftItem: CraftItem,
    private val extinguishConfig: MutableState<Int>,
    private val visible: MutableState<Boolean>,
    private val onPositiveClick: ((extinguishConfig: Int) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        if (craftItem.isAllDataLegal(extinguishConfig.value)) {
            visible.value = false
            onPositiveClick?.invoke(extinguishConfig.value)
        } else {
            ToastUtil.showToast("请检查数据")
        }
    }
}
