/*
 * Forwards the deletion request object to the service's deleteThoroughSingleCraft, returning its
 * result unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.weld.network.bean.ThoroughDeleteCraft

suspend fun DeviceHttpRepository.requestThoroughDelete(thoroughDeleteCraft: ThoroughDeleteCraft) =
    service.deleteThoroughSingleCraft(thoroughDeleteCraft)
