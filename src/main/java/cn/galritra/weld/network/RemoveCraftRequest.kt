/*
 * Suspending request that sends the given CraftItem.DeleteCraftParam to the repository service's
 * removeCraft and returns the void response.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.CraftItem

internal class RemoveCraftRequest(
    private val repository: DeviceHttpRepository,
    private val deleteCraftParam: CraftItem.DeleteCraftParam
) {
    suspend operator fun invoke(): ApiResponse<Void> {
        return repository.service.removeCraft(deleteCraftParam)
    }
}
