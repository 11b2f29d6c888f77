/*
 * Fills a dropdown menu with one item for each entry of the view model's verticalsCraftList. Each
 * item gets a click handler built from the shared expanded flag, the view model and that vertical.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

//弹窗行业Item Ui
internal class SetDefaultCraftDialogVerticalsMenu(
    private val processManagementViewModel: ProcessManagementViewModel,
    private val expandedVerticals: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Reads the list when composing, so an empty list gives a menu with no items.
        processManagementViewModel.verticalsCraftList.forEach { vertical ->
            DropdownMenuItem(
                SetDefaultCraftDialogVerticalClick(
                    expandedVerticals,
                    processManagementViewModel,
                    vertical
                ),
                content = { SetDefaultCraftDialogVerticalItemContent(vertical)(this) }
            )
        }
    }
}
