/*
 * Wraps the current weld item in a single data class value.
 */
package cn.galritra.weld.models

import cn.galritra.weld.network.bean.WeldItem

data class WeldScheduleInfo (
    val currentItem: WeldItem
)
