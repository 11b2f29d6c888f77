/*
 * Suspending repository extension that sends StepReachedParams to service.weldStepReached and
 * returns its ApiResponse<Boolean> unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.StepReachedParams

suspend fun DeviceHttpRepository.weldStepReachedApiResponse(
    param: StepReachedParams
): ApiResponse<Boolean> {
    return service.weldStepReached(param)
}
