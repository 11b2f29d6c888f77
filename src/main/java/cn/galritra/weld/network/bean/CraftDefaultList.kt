/*
 * Pairs the horizontal and vertical craft lists in one value holder.
 */
package cn.galritra.weld.network.bean

data class CraftDefaultList(
    val horizontals: List<CraftHorizontal>,
    val verticals: List<CraftVertical>
)
