/*
 * Stores a void response and forwards it unchanged to the wrapped callback on invoke.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

internal class ResumeSingleCraftCallback(
    private val callback: (ApiResponse<Void>) -> Unit,
    private val apiResponse: ApiResponse<Void>
) {
    operator fun invoke() {
        callback(apiResponse)
    }
}
