/*
 * Suspending repository extension that delegates to the service's simulation call and returns its
 * response directly.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

suspend fun DeviceHttpRepository.weldSimulationResponse(): ApiResponse<Any> {
    return service.weldSimulation()
}
