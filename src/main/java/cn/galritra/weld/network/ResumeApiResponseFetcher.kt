/*
 * Awaits the repository service's weldResume call and returns its ApiResponse, which carries no
 * body value, without inspecting it.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

/**
 * 继续接口
 */
internal class ResumeApiResponseFetcher(private val repository: DeviceHttpRepository) {
    suspend operator fun invoke(): ApiResponse<Void> {
        return repository.service.weldResume()
    }
}
