/*
 * Reacts to a craft picked by position: shows that option's label, then switches the weld to the
 * cached craft at the same position.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

import cn.galritra.weld.network.bean.CraftItem
import cn.galritra.weld.network.bean.WeldItem
import cn.galritra.weld.processmanagement.CraftListCache

internal class CraftSelectionChanged(
    private val selectedCraft: MutableState<String>,
    private val optionsSpeed: ArrayList<String>,
    private val weldItem: WeldItem,
    private val weldProcessViewModel: WeldProcessViewModel
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        selectedCraft.value = optionsSpeed[p1]
        // Type 0 reads the flat-seam list and any other type reads the vertical list, so p1 must
        // be a valid index both in optionsSpeed and in the chosen list.
        val item: CraftItem = if (weldItem.type == 0) { //平缝
            CraftListCache.horizontalCraftList[p1]
        } else { //立缝
            CraftListCache.verticalCraftList[p1]
        }
        weldProcessViewModel.weldToggle(weldItem.id, item.id)
    }
}
