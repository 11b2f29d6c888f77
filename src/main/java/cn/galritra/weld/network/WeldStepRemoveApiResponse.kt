/*
 * Suspending extension that wraps a weld id in RemoveWeldParameters and returns the
 * ApiResponse<Void> from service.weldStepRemove unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.RemoveWeldParameters

suspend fun DeviceHttpRepository.weldStepRemoveApiResponse(
    weldId: Long
): ApiResponse<Void> {
    val parameters = RemoveWeldParameters(weldId)
    return service.weldStepRemove(parameters)
}
