/*
 * Requests reachability by sending the enum constant's name in a WeldReachabilityParam, but
 * receives a plain list of strings rather than weld-point items.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.ReachabilityParamEnum
import cn.galritra.weld.network.bean.WeldReachabilityParam

internal class ReachabilityApiResponseFetcher(
    private val repository: DeviceHttpRepository,
    private val reachabilityParam: ReachabilityParamEnum
) {
    /**
     * Suspends until the service call completes, so it must be called from a coroutine.
     */
    suspend operator fun invoke(): ApiResponse<List<String>> {
        return repository.service.weldReachability(
            WeldReachabilityParam(reachabilityParam.name)
        )
    }
}
