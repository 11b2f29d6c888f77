/*
 * Sends the weld step-teach request through the repository's service and returns its reply
 * unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

internal suspend fun DeviceHttpRepository.weldStepTeachApiResponse(): ApiResponse<Void> {
    return service.weldStepTeach()
}
