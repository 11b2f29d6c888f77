/*
 * Holds a single list of CraftItem entries, which has no default value.
 */
package cn.galritra.weld.models

import cn.galritra.weld.network.bean.CraftItem

data class ScanDeviceDialogViewState1(
    val craftList: List<CraftItem>
)
