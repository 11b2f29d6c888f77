/*
 * Suspending repository extension that returns the service's weld start response without
 * transformation.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

suspend fun DeviceHttpRepository.weldStartResponse(): ApiResponse<String> {
    return service.weldStart()
}
