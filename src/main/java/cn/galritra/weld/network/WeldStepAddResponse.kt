/*
 * Suspending extension that submits an AddWeldItemParam to the service's step-add call and returns
 * the Void-typed response.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.AddWeldItemParam

suspend fun DeviceHttpRepository.weldStepAddResponse(weldItem: AddWeldItemParam): ApiResponse<Void> {
    // Forwarded unchanged, so any checks on the item must happen before this call.
    val param = weldItem
    return service.weldStepAdd(param)
}
