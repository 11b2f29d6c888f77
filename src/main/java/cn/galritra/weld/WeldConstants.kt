/*
 * Holds one process-wide default CraftItem behind synchronized updates, plus a save-data key
 * string.
 */
package cn.galritra.weld

import cn.galritra.weld.network.bean.CraftItem

object WeldConstants {
    private var privateWeldCraftItem = CraftItem()
    /**
     * Each read returns a fresh deepCopy, so callers may edit the result without changing the
     * stored item.
     */
    val defWeldCraftItem: CraftItem get() = privateWeldCraftItem.deepCopy()
    const val PRODUCTION_SAVE_DATA = "production_save_data"
    @Synchronized
    fun updateWeldCraftItem(newItem: CraftItem) {
        // Stores newItem by reference, so later edits to that object by the caller change the
        // default too.
        this.privateWeldCraftItem = newItem
    }

    @Synchronized
    fun updateWeldCraftItemNickname(newNickname: String) {
        this.privateWeldCraftItem.nickname = newNickname
    }

}
