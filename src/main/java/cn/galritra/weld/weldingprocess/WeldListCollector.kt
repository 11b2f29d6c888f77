/*
 * Rebuilds the per-weld editable UI states whenever a new weld list arrives, then publishes the
 * list itself. The voltage, current and craft lists are cleared and refilled index by index, so
 * entry i in each matches weldList[i].
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.mutableStateOf

import cn.galritra.weld.network.bean.WeldItem
import cn.galritra.weld.processmanagement.CraftListCache

import kotlinx.coroutines.flow.FlowCollector

internal class WeldListCollector(
    private val model: WeldProcessViewModel,
) : FlowCollector<List<WeldItem>> {

    override suspend fun emit(value: List<WeldItem>) {
        val weldList = value
        val count = weldList.size
        model.voltageList.clear()
        model.currentList.clear()
        model.selectCraft.clear()
        if (weldList.isNotEmpty()) {
            for (index in 0 until count) {
                val weldItem = weldList[index]
                // A null voltage or current shows as an empty field.
                model.voltageList.add(index, mutableStateOf(weldItem.voltage?.toString() ?: ""))
                model.currentList.add(index, mutableStateOf(weldItem.current?.toString() ?: ""))
                val craft = CraftListCache.getCraft(weldItem.craftParamId)
                // The label joins the thickness with the cached craft's nickname, for example
                // 2.0(A). A craft missing from the cache reads "未记录" (not recorded).
                model.selectCraft.add(index, mutableStateOf("${weldItem.thickness}(${craft?.nickname ?: "未记录"})"))
            }
        }
        // The list is published only after the edit states have been rebuilt to the same size.
        model.weldProcessState = model.weldProcessState.copy(weldList = weldList)
    }
}
