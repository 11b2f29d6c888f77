/*
 * Suspending wrapper handing the craft item to the service's editCraft, returning its result.
 */
package cn.galritra.weld.network

import cn.galritra.weld.network.bean.CraftItem

suspend fun DeviceHttpRepository.requestEditCraft(craftItem: CraftItem) =
    service.editCraft(craftItem)
