/*
 * Bundles a handler with a response for a craft list that has already been fetched, so delivery
 * can happen later.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.CraftItem

/**
 *  <pre>
 *      description： 查询工艺列表的回调
 *  </pre>
 */
data class GetCraftsCallback(
    val callback: (ApiResponse<List<CraftItem>>) -> Unit,
    val apiResponse: ApiResponse<List<CraftItem>>
) {

    /**
     * Passes the stored response to the handler, and does so again on every call.
     */
    operator fun invoke() {
        callback.invoke(apiResponse)
    }
}
