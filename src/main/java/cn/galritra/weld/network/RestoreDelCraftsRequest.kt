/*
 * Suspending request that calls the service's restoreDelCrafts with no arguments and returns its
 * void response.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

internal class RestoreDelCraftsRequest(
    private val repository: DeviceHttpRepository
) {
    suspend operator fun invoke(): ApiResponse<Void> {
        return repository.service.restoreDelCrafts()
    }
}
