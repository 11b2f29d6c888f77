/*
 * Runs a receiver-style handler lambda on the given ApiResponse<WeldItem>, which becomes the
 * lambda's receiver.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.WeldItem

@JvmName("weldStepModifyCraftCallback")
fun (ApiResponse<WeldItem>.() -> Unit).weldStepModifyCraftCallback(apiResponse: ApiResponse<WeldItem>) {
    invoke(apiResponse)
}
