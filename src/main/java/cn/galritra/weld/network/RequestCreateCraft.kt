/*
 * Passes the craft item to the repository service's createCraft call, returning its result
 * unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.weld.network.bean.CraftItem

suspend fun DeviceHttpRepository.requestCreateCraft(craftItem: CraftItem) =
    service.createCraft(craftItem)
