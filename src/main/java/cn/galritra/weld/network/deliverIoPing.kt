/*
 * Passes the given string ApiResponse straight to the callback, unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

fun deliverIoPing(callback: (ApiResponse<String>)->Unit, apiResponse: ApiResponse<String>) {
    callback(apiResponse)
}
