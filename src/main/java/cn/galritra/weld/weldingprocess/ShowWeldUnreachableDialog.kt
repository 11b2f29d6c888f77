/*
 * Callback that opens the unreachable-points dialog by setting the shared flag to true. It does
 * this for whatever list it is given, including an empty one.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

import cn.galritra.weld.network.bean.WeldPointsInfoItem

/**
 * 显示不可达点的弹框
 */
internal class ShowWeldUnreachableDialog(val showIsWeldUnreachableDialog: MutableState<Boolean>): ((List<WeldPointsInfoItem>) -> Unit) {
    override fun invoke(it: List<WeldPointsInfoItem>) {
        showIsWeldUnreachableDialog.value = true
    }
}
