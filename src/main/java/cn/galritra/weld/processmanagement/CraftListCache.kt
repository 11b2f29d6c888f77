/*
 * Keeps a process-wide copy of the craft list from the device repository and derives per-weld-type
 * views from it. getCraftList has to run first: the lookup methods only read craftList and find
 * nothing while it is empty. A successful fetch replaces craftList and rebuilds the horizontal and
 * vertical state lists and their labels; a failed fetch changes none of them.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.runtime.mutableStateListOf
import cn.galritra.common.extensions.main
import cn.galritra.common.log.Logger
import cn.galritra.network.entity.ApiResponse
import cn.galritra.util.GsonUtil
import cn.galritra.weld.network.DeviceHttpRepository
import cn.galritra.weld.network.bean.CraftItem
import cn.galritra.weld.network.bean.WeldItem

object CraftListCache {
    const val TAG = "CraftListCache"

    /**
     * Replaced as a whole on each successful fetch and never edited in place.
     */
    var craftList: List<CraftItem> = ArrayList()
    // 横焊缝工艺
    val horizontalCraftList = mutableStateListOf<CraftItem>()
    /**
     * Holds one label per entry of horizontalCraftList, in the same order.
     */
    val horizontalCraftListPopConfig = mutableStateListOf<String>()
    // 立焊缝工艺
    val verticalCraftList = mutableStateListOf<CraftItem>()
    val verticalCraftListPopConfig = mutableStateListOf<String>()

    fun getCraftList(onGetList: ((List<CraftItem>) -> Unit)?=null, onGetListFailed: ((ApiResponse<List<CraftItem>>) -> Unit)?=null) {
        val deviceHttpRepository = DeviceHttpRepository()

        deviceHttpRepository.getCrafts { response ->
            Logger.v(TAG, "getCrafts, data:${response.data}")
            main {
                if (response.isSuccess) {
                    // A successful response with null data still empties the cache.
                    craftList = if (response.data == null) {
                        emptyList()
                    } else {
                        response.data!!
                    }
                    horizontalCraftList.clear()
                    // Type 0 fills the horizontal lists and type 1 fills the vertical ones. Each
                    // list is cleared before it is refilled so that stale crafts do not linger.
                    // For example, a craft with thickness 6 and nickname A becomes the label
                    // "6(A)".
                    val horizontalCraft = getCraftsByWeldType(0)
                    horizontalCraftList.addAll(horizontalCraft)
                    horizontalCraftListPopConfig.clear()
                    horizontalCraft.forEach {
                        horizontalCraftListPopConfig.add("${it.thickness}(${it.nickname})")
                    }
                    verticalCraftList.clear()
                    val verticalCraft = getCraftsByWeldType(1)
                    verticalCraftList.addAll(verticalCraft)
                    verticalCraftListPopConfig.clear()
                    verticalCraft.forEach {
                        verticalCraftListPopConfig.add("${it.thickness}(${it.nickname})")
                    }
                    // The callback receives the full list, not only the crafts of types 0 and 1.
                    onGetList?.invoke(craftList)
                } else {
                    Logger.e(TAG, "getCraftList, failed:${GsonUtil.toJson(response)}")
                    onGetListFailed?.invoke(response)
                }
            }
        }
    }

    fun getCraft(craftId: Long): CraftItem? {
        if (craftList.isEmpty()) {
            return null
        }
        // Linear scan that returns the first match, so when ids repeat the earliest entry wins.
        craftList.forEach {
            if (it.id == craftId) {
                return it
            }
        }
        return null
    }

    fun getCraftByName(craftName: String): CraftItem? {
        if (craftList.isEmpty()) {
            return null
        }
        craftList.forEach {
            if (it.nickname == craftName) {
                return it
            }
        }
        return null
    }

    /**
     * Copies fields by serializing the craft to JSON and reading it back as a WeldItem, so only
     * fields with matching JSON names carry over. A null id is logged and stored as 0, and
     * craftParamId keeps the link to the source craft.
     */
    fun craftItemToWeldItem(craftItem: CraftItem, id: Long?): WeldItem {
        if (id == null) {
            Logger.e(TAG, "craftItemToWeldItem, id == null")
        }
        val weldItem = GsonUtil.fromJson(GsonUtil.toJson(craftItem), WeldItem::class.java)
        weldItem.id = id ?: 0
        weldItem.craftParamId = craftItem.id
        return weldItem
    }

    fun getCraftsByWeldType(weldType: Int): List<CraftItem> {
        val craftsList = mutableListOf<CraftItem>()
        craftList.forEach{
            if (it.type == weldType) craftsList.add(it)}
        return craftsList
    }

    /**
     * Reports whether another craft already uses this nickname. The entry with the same id is
     * skipped, so keeping a craft's own name is not a clash.
     */
    fun containCraft(craftItem: CraftItem): Boolean {
        if (craftList.isEmpty()) {
            return false
        }
        craftList.forEach {
            // the craft itself does not count as a duplicate
            if (it.id == craftItem.id) {
                // Works as continue: it leaves only this lambda call, not containCraft.
                return@forEach
            }
            if (it.nickname == craftItem.nickname) {
                return true
            }
        }
        return false
    }

    fun containsInvalidCharacters(input: String): Boolean {
        val passwordRegex = Regex("^(?![\\w#\\p{L}\\d\\-()]*$).*$")

        return !input.matches(passwordRegex)
    }
}
