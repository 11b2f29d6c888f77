/*
 * Holds a weld-point reachability response together with its callback, so invoking this object
 * later hands that stored response, unchanged, to the callback.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.WeldPointsInfoItem

/**
 * 调用回调
 */
internal class Reachability2CallbackInvoker(
    private val callback: ((ApiResponse<List<WeldPointsInfoItem>>) -> Unit),
    private val apiResponse: ApiResponse<List<WeldPointsInfoItem>>
) {
    operator fun invoke() {
        callback(apiResponse)
    }
}
