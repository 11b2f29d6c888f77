/*
 * Stores a response carrying a list of CraftItem and forwards it unchanged to the wrapped callback
 * when invoked.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.CraftItem

internal class SaveToLocalCallback(
    private val callback: (ApiResponse<List<CraftItem>>) -> Unit,
    private val apiResponse: ApiResponse<List<CraftItem>>
) {
    operator fun invoke() {
        callback(apiResponse)
    }
}
