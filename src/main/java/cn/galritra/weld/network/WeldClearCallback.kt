/*
 * Pairs an ApiResponse<WeldClearCmdResponse> with a callback, so that invoking this object later
 * hands that response to the callback.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.WeldClearCmdResponse

/**
 * 删除数据
 * @property callback (ApiResponse<WeldClearCmdResponse>) -> Unit
 * @property apiResponse ApiResponse<WeldClearCmdResponse>
 */
class WeldClearCallback constructor(
    private val callback: (ApiResponse<WeldClearCmdResponse>) -> Unit,
    private val apiResponse: ApiResponse<WeldClearCmdResponse>,
) {
    /**
     * Invoke
     *
     */
    suspend operator fun invoke() {
        // The callback runs directly in the caller's coroutine, and every invoke delivers the same
        // stored response again.
        callback(apiResponse)
    }
}
