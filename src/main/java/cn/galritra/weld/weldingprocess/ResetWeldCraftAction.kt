/*
 * Keeps one weld item and, when invoked, asks the view model to reset that item's craft.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.weld.network.bean.WeldItem

internal class ResetWeldCraftAction(
    private val weldProcessViewModel: WeldProcessViewModel,
    private val weldItem: WeldItem
) : () -> Unit {
    override fun invoke() {
        weldProcessViewModel.resetWeldCraft(weldItem)
    }
}
