/*
 * Delivers a step-modify response carrying a WeldItem to the callback once, unmodified; any
 * exception thrown by the callback reaches the caller.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.WeldItem

fun weldStepModifyCallback(callback: (ApiResponse<WeldItem>) -> Unit, apiResponse: ApiResponse<WeldItem>) {
    callback(apiResponse)
}
