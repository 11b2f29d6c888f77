/*
 * Bundles a default craft name response with the handler that will consume it.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

/**
 *  <pre>
 *      description：查询默认工艺名的回调
 *  </pre>
 */
data class GetNewCraftNameCallback(
    val callback: (ApiResponse<String>) -> Unit,
    val apiResponse: ApiResponse<String>
) {

    /**
     * Gives the stored response to the handler, and repeats it on every call.
     */
    operator fun invoke() {
        callback.invoke(apiResponse)
    }
}
