/*
 * Passes a Void-typed API response straight to the receiving callback lambda.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

fun ((ApiResponse<Void>) -> Unit).notifyCraftCreated(apiResponse: ApiResponse<Void>) =
    this(apiResponse)
