/*
 * Suspending repository extension that returns the service's weld robot state response as is.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

suspend fun DeviceHttpRepository.weldRobotStateResponse(): ApiResponse<String> {
    return service.weldRobotState()
}
