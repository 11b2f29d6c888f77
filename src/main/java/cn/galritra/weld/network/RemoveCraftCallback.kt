/*
 * Holds an already received void response and passes it to the stored callback when invoked.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

internal class RemoveCraftCallback(
    private val callback: (ApiResponse<Void>) -> Unit,
    private val apiResponse: ApiResponse<Void>
) {
    operator fun invoke() {
        callback(apiResponse)
    }
}
