/*
 * Applies the handler lambda to the given ApiResponse<Void>, which becomes the lambda's receiver.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

@JvmName("weldStepSetTcpCallback")
fun (ApiResponse<Void>.() -> Unit).weldStepSetTcpCallback(apiResponse: ApiResponse<Void>) {
    invoke(apiResponse)
}
