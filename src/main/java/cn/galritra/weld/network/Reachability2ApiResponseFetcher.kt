/*
 * Requests weld-point reachability from the repository service and returns the response as is.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.ReachabilityParamEnum
import cn.galritra.weld.network.bean.WeldPointsInfoItem
import cn.galritra.weld.network.bean.WeldReachabilityParam

/**
 * 通过接口获取焊点可达性
 */
internal class Reachability2ApiResponseFetcher(
    private val repository: DeviceHttpRepository,
    private val reachabilityParam: ReachabilityParamEnum
) {
    suspend operator fun invoke(): ApiResponse<List<WeldPointsInfoItem>> {
        // The request carries the enum constant's name string, not its ordinal, wrapped in a
        // WeldReachabilityParam; the call suspends until the service answers.
        return repository.service.weldReachability2(
            WeldReachabilityParam(reachabilityParam.name)
        )
    }
}
