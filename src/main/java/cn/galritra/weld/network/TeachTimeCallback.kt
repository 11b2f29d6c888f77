package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

/**
 * 通知-示教时间
 * @property callback (ApiResponse<Void>) -> Unit
 * @property apiResponse ApiResponse<Void>
 */
class TeachTimeCallback constructor(
    private val callback: (ApiResponse<Void>) -> Unit,
    private val apiResponse: ApiResponse<Void>,
) {
    /**
     * Invoke
     *
     */
    suspend operator fun invoke() {
        // Each invoke passes the same stored response, and callback exceptions reach the caller.
        callback(apiResponse)
    }
}
