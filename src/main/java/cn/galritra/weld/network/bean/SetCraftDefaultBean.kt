/*
 * Immutable pair of integers, horizontal and vertical, with value-based equality and copy.
 */
package cn.galritra.weld.network.bean

data class SetCraftDefaultBean(
    val horizontal: Int,
    val vertical: Int
)
