/*
 * Suspending extension that calls service.weldStepSetTcp with no arguments and returns its
 * ApiResponse<Void>.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

suspend fun DeviceHttpRepository.weldStepSetTcpApiResponse(): ApiResponse<Void> {
    return service.weldStepSetTcp()
}
