/*
 * Passes the post-settings response to the callback inline, returning only after the callback
 * returns.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.postSettingsCallback(
    callback: (ApiResponse<Void>) -> Unit,
    apiResponse: ApiResponse<Void>
):Unit = callback.invoke(apiResponse)
