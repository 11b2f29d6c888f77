/*
 * Sends the weld stop request through the repository's service and returns its reply as is.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

internal suspend fun DeviceHttpRepository.weldStopApiResponse(): ApiResponse<Void> {
    return service.weldStop()
}
