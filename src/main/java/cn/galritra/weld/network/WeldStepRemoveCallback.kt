/*
 * Calls the handler lambda with the given ApiResponse<Void> bound as its receiver.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

@JvmName("weldStepRemoveCallback")
fun (ApiResponse<Void>.() -> Unit).weldStepRemoveCallback(apiResponse: ApiResponse<Void>) {
    invoke(apiResponse)
}
