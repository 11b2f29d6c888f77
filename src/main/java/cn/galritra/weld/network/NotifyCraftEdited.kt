/*
 * Invokes the receiver callback with the given Void response, adding no extra handling.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

fun ((ApiResponse<Void>) -> Unit).notifyCraftEdited(apiResponse: ApiResponse<Void>) =
    this(apiResponse)
