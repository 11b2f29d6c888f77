/*
 * Passes the start response to the callback once, on the caller's thread.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

fun weldStartCallback(callback: (ApiResponse<String>) -> Unit, apiResponse: ApiResponse<String>) {
    callback(apiResponse)
}
