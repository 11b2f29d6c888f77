/*
 * Renders one row of the deleted-craft lazy list. It looks up the item by index, which must be
 * within the list's bounds, and gives the view a handler that writes into the shared selection
 * state.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import cn.galritra.weld.network.bean.CraftRecycleItem

internal class DeletedCraftItemsContent(
    private val craftRecycleList: SnapshotStateList<CraftRecycleItem>,
    private val selectedCraft: MutableState<CraftRecycleItem?>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val craftRecycleItem = craftRecycleList[index]
        // Keyed on the state object, so the handler is reused across recompositions and rebuilt
        // only when a different state is passed in.
        val select = remember(selectedCraft) {
            DeletedCraftSelectHandler(selectedCraft = selectedCraft)
        }
        DeletedCraftListItemView(
            craftRecycleItem,
            select,
        )
    }
}
