/*
 * Holds one record of numeric and text settings as an immutable value with no behaviour of its
 * own; every field must be supplied, since none is nullable or has a default.
 */
package cn.galritra.weld.network.bean

/**
 * As a data class, its equals, hashCode, toString, copy and componentN functions all come from
 * these 24 constructor properties in declaration order; createTime, updateTime and deleteTime are
 * kept as plain strings and never parsed here.
 */
data class CraftRecycleItem(
    val amplitude: Double,
    val angle: Int,
    val burnBackAttenuation: Int,
    val burnBackTime: Double,
    val createTime: String,
    val current: Int,
    val direction: Int,
    val enableSwing: Int,
    val frequency: Double,
    val hasDel: Int,
    val holdDistance: Int,
    val id: Int,
    val leftStay: Int,
    val nickname: String,
    val offCurrent: Int,
    val offVoltage: Int,
    val rightStay: Int,
    val shape: String,
    val speed: Int,
    val thickness: Double,
    val type: String,
    val updateTime: String,
    val deleteTime :String,
    val voltage: Int
)
