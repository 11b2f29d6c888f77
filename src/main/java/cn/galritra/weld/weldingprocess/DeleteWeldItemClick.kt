/*
 * Starts deleting a weld by recording its id on the view model and then opening the confirm
 * dialog, so the id is already set when the dialog shows.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

import cn.galritra.weld.network.bean.WeldItem

internal class DeleteWeldItemClick(
    private val weldProcessViewModel: WeldProcessViewModel,
    private val weldItem: WeldItem,
    private val showDelWeldItemDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        weldProcessViewModel.delItemId = weldItem.id
        showDelWeldItemDialog.value = true
    }
}
