/*
 * Runs the handler lambda with the given ApiResponse<Void> as its receiver.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

@JvmName("weldStepTeachCallback")
fun (ApiResponse<Void>.() -> Unit).weldStepTeachCallback(apiResponse: ApiResponse<Void>) {
    invoke(apiResponse)
}
