/*
 * Immutable pair of strings, a date and a time zone, kept as text without parsing or checks.
 */
package cn.galritra.weld.network.bean

data class SetTimeBean(
    val date: String,
    val timeZone: String
)
