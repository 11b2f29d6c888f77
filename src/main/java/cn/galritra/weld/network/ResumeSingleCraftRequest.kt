/*
 * Suspending request that sends the given ResumeCraftRecycleItemID to the repository service's
 * resumeSingleCraft and returns the void response from that single call.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.ResumeCraftRecycleItemID

internal class ResumeSingleCraftRequest(
    private val repository: DeviceHttpRepository,
    private val resumeCraftRecycleItemID: ResumeCraftRecycleItemID
) {
    suspend operator fun invoke(): ApiResponse<Void> {
        return repository.service.resumeSingleCraft(resumeCraftRecycleItemID)
    }
}
