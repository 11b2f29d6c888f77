/*
 * Invokes the callback with the post-log response directly, in the caller's coroutine context.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.postLogCallback(
    callback: (ApiResponse<Void>) -> Unit,
    apiResponse: ApiResponse<Void>
):Unit = callback.invoke(apiResponse)
