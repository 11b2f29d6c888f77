/*
 * Synchronously hands the given Void-typed response to the callback, calling it exactly once.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

fun weldSingleSimulationCallback(callback: (ApiResponse<Void>) -> Unit, apiResponse: ApiResponse<Void>) {
    callback(apiResponse)
}
