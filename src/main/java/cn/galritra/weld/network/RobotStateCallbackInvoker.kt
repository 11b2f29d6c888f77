/*
 * Captures a string robot-state response and its callback; invoking this object calls the callback
 * with that response.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

internal class RobotStateCallbackInvoker(
    private val callback: ((ApiResponse<String>) -> Unit),
    private val apiResponse: ApiResponse<String>
) {
    operator fun invoke() {
        callback(apiResponse)
    }
}
