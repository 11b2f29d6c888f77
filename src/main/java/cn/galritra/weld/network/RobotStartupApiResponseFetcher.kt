/*
 * Awaits the repository service's weldRobotStartup call and hands back its ApiResponse with a Void
 * payload, unexamined.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

/**
 * 启动接口
 */
internal class RobotStartupApiResponseFetcher(private val repository: DeviceHttpRepository) {
    suspend operator fun invoke(): ApiResponse<Void> {
        return repository.service.weldRobotStartup()
    }
}
