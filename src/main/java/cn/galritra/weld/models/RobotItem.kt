/*
 * Pairs a name and an ip string with an id of any comparable type.
 */
package cn.galritra.weld.models

data class RobotItem(val id: Comparable<*>, val name: String, val ip: String)
