/*
 * Keeps the fetched list of recycled crafts together with its handler, so delivery can be put off
 * until later.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.CraftRecycleItem

/**
 *  <pre>
 *      description： 查询废弃的工艺列表的回调
 *  </pre>
 */
data class GetRecycleCraftListCallback(
    val callback: (ApiResponse<List<CraftRecycleItem>>) -> Unit,
    val apiResponse: ApiResponse<List<CraftRecycleItem>>
) {

    /**
     * Gives the stored response to the handler, and repeats it on every invoke.
     */
    operator fun invoke() {
        callback.invoke(apiResponse)
    }
}
