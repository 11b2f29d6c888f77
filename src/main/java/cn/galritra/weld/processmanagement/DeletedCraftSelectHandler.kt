/*
 * Function object that stores the chosen recycle-bin craft in the shared selection state,
 * replacing any earlier choice.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.runtime.MutableState
import cn.galritra.weld.network.bean.CraftRecycleItem

internal class DeletedCraftSelectHandler(
    private val selectedCraft: MutableState<CraftRecycleItem?>,
) : (CraftRecycleItem) -> Unit {
    override fun invoke(craftRecycleItem: CraftRecycleItem) {
        selectedCraft.value = craftRecycleItem
    }
}
