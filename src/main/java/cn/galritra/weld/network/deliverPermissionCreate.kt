/*
 * Hands the given ApiResponse typed Void directly to the supplied callback, unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

fun deliverPermissionCreate(callback: (ApiResponse<Void>)->Unit, apiResponse: ApiResponse<Void>) {
    callback(apiResponse)
}
