/*
 * Holds one record's values in an immutable data class, so instances compare by all properties and
 * change only through copy().
 */
package cn.galritra.weld.network.bean

/**
 * Only id and nickname must be given; every other property is nullable and defaults to null, so
 * CraftVertical(id = 1, nickname = "a") leaves the rest null.
 */
data class CraftVertical(
    val amplitude: Double? = null,
    val angle: Int? = null,
    val burnBackAttenuation: Int? = null,
    val burnBackTime: Double? = null,
    val createTime: String? = null,
    val current: Int? = null,
    val deleteTime: Any? = null,
    val direction: Int? = null,
    val enableSwing: Int? = null,
    val frequency: Double? = null,
    val hasDefault: Int? = null,
    val hasDel: Int? = null,
    val holdDistance: Int? = null,
    val id: Int,
    val leftStay: Int? = null,
    val nickname: String,
    val offCurrent: Int? = null,
    val offVoltage: Int? = null,
    val rightStay: Int? = null,
    val shape: String? = null,
    val speed: Int? = null,
    val thickness: Double? = null,
    val type: String? = null,
    val updateTime: String? = null,
    val voltage: Int? = null
)
