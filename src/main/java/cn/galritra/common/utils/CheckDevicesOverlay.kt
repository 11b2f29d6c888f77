/*
 * Declares one compile-time boolean flag, fixed at false.
 */
package cn.galritra.common.utils

const val PERMISSION_SWITCH_CLOASE = false
