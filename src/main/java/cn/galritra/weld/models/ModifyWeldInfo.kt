/*
 * Wraps an optional WeldItem, which is null by default, in a data class.
 */
package cn.galritra.weld.models

import cn.galritra.weld.network.bean.WeldItem

data class ModifyWeldInfo(val weldItem: WeldItem? = null)
