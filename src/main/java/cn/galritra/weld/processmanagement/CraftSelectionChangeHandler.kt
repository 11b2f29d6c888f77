/*
 * Keeps the view model's selectionMap in step with one craft item's checked state: true adds the
 * item and false removes it.
 */
package cn.galritra.weld.processmanagement

import cn.galritra.weld.network.bean.CraftItem

internal class CraftSelectionChangeHandler(
    private val processManagementViewModel: ProcessManagementViewModel,
    private val craftItem: CraftItem,
) : (Boolean) -> Unit {
    override fun invoke(isCheck: Boolean) {
        if (isCheck) {
            processManagementViewModel.selectionMap.add(craftItem)
        } else {
            processManagementViewModel.selectionMap.remove(craftItem)
        }
    }
}
