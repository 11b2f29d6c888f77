/*
 * Hands the stop response straight to the given callback, calling it once per call.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

internal fun weldStopCallback(
    callback: (ApiResponse<Void>) -> Unit,
    apiResponse: ApiResponse<Void>
) {
    callback(apiResponse)
}
