package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

/**
 * 工艺库-设置默认工艺
 * @property callback (ApiResponse<Void>) -> Unit
 * @property apiResponse ApiResponse<Void>
 */
class SetCraftDefaultCallback constructor(
    private val callback: (ApiResponse<Void>) -> Unit,
    private val apiResponse: ApiResponse<Void>,
) {
    /**
     * Invoke
     *
     */
    suspend operator fun invoke() {
        // Hands over the response captured at construction, so calling invoke again repeats the
        // same response.
        callback(apiResponse)
    }
}
