/*
 * Calls the callback once with the given Long ApiResponse, unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

fun deliverTimeDiff(callback: (ApiResponse<Long>)->Unit, apiResponse: ApiResponse<Long>) {
    callback(apiResponse)
}
