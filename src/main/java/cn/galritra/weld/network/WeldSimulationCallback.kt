/*
 * Synchronously calls the supplied callback once, passing the given response through unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

fun weldSimulationCallback(callback: (ApiResponse<Any>) -> Unit, apiResponse: ApiResponse<Any>) {
    callback(apiResponse)
}
