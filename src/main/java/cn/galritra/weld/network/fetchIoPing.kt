/*
 * Suspending repository extension that returns service.ioPing's response for the timestamp string.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

suspend fun DeviceHttpRepository.fetchIoPing(timestamp: String): ApiResponse<String> = service.ioPing(timestamp)
