/*
 * Stores a startup response with its callback so the callback can run later, receiving that exact
 * response.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

/**
 * 调用回调
 */
internal class RobotStartupCallbackInvoker(
    private val callback: ((ApiResponse<Void>) -> Unit),
    private val apiResponse: ApiResponse<Void>
) {
    operator fun invoke() {
        callback(apiResponse)
    }
}
