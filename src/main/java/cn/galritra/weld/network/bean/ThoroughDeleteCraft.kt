/*
 * Immutable list of integer ids; equality compares list elements in order.
 */
package cn.galritra.weld.network.bean

data class ThoroughDeleteCraft(
    val ids: List<Int>
)
