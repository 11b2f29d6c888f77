/*
 * Binds a string-list reachability response to its callback; invoking this object delivers that
 * stored response.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

internal class ReachabilityCallbackInvoker(
    private val callback: ((ApiResponse<List<String>>) -> Unit),
    private val apiResponse: ApiResponse<List<String>>
) {
    operator fun invoke() {
        callback(apiResponse)
    }
}
