/*
 * Suspending repository extension that sends one BaseWeldInfo to the service's single-simulation
 * call and returns its Void-typed response.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.BaseWeldInfo

suspend fun DeviceHttpRepository.weldSingleSimulationResponse(param: BaseWeldInfo): ApiResponse<Void> {
    // The parameter reaches the service as the same reference, with no validation here.
    val information = param
    return service.weldSingleSimulation(information)
}
