package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

/**
 * 设置IO
 * @property callback (ApiResponse<Void>) -> Unit
 * @property apiResponse ApiResponse<Void>
 */
class SetIoCallback constructor(
    private val callback: (ApiResponse<Void>) -> Unit,
    private val apiResponse: ApiResponse<Void>,
) {
    /**
     * Invoke
     *
     */
    suspend operator fun invoke() {
        // The callback runs in the invoking coroutine and receives the response stored at
        // construction.
        callback(apiResponse)
    }
}
