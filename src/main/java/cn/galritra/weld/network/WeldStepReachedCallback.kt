/*
 * Invokes the receiver-style handler lambda with the given ApiResponse<Boolean> as its receiver.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

@JvmName("weldStepReachedCallback")
fun (ApiResponse<Boolean>.() -> Unit).weldStepReachedCallback(apiResponse: ApiResponse<Boolean>) {
    invoke(apiResponse)
}
