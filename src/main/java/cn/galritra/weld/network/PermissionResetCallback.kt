/*
 * Hands a Void-typed reset response straight to the callback, synchronously within the calling
 * coroutine.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.permissionResetCallback(
    callback: (ApiResponse<Void>) -> Unit,
    apiResponse: ApiResponse<Void>
) : Unit = callback.invoke(apiResponse)
