/*
 * Immutable holder of a single integer id, compared by value as a data class.
 */
package cn.galritra.weld.network.bean

data class ResumeCraftRecycleItemID(
    val id: Int
)
