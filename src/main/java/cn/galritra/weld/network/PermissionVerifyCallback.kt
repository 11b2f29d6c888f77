/*
 * Passes a verify response to the callback unchanged; the callback runs inline, so the call
 * returns once it finishes.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.PermissonDefault
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.permissionVerifyCallback(
    callback: (ApiResponse<PermissonDefault>) -> Unit,
    apiResponse: ApiResponse<PermissonDefault>
):Unit = callback.invoke(apiResponse)
