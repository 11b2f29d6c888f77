/*
 * A click handler object that carries the menu's expanded state, the view model and the chosen
 * craft, so the menu item needs no closure.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.runtime.MutableState
import cn.galritra.weld.network.bean.CraftVertical

/**
 * Picks one vertical-weld craft in the default dialog's menu: shows it, closes the menu and marks
 * it as the vertical default.
 */
internal class SetDefaultCraftDialogVerticalClick(
    private val expandedVerticals: MutableState<Boolean>,
    private val processManagementViewModel: ProcessManagementViewModel,
    private val vertical: CraftVertical
) : () -> Unit {
    override fun invoke() {
        processManagementViewModel.nowWeldVertical.value = vertical
        expandedVerticals.value = false
        // The default is changed by the craft's id, not by the stored object.
        processManagementViewModel.changeCraftDefault(vertical.id, false)
    }
}
