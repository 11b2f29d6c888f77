/*
 * Forwards a Void response to the receiving function by calling it unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

fun ((ApiResponse<Void>) -> Unit).notifyThoroughDeleteResult(apiResponse: ApiResponse<Void>) =
    this(apiResponse)
