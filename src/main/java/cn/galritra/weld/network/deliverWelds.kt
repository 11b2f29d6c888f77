/*
 * Forwards the ApiResponse holding a WeldItem list to the callback as is, with no filtering or
 * checks.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.WeldItem

fun deliverWelds(callback: (ApiResponse<List<WeldItem>>)->Unit, apiResponse: ApiResponse<List<WeldItem>>) {
    callback(apiResponse)
}
