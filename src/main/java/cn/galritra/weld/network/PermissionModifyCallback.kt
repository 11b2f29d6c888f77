/*
 * Delivers a permission-modify response to a caller-supplied callback, calling it directly in the
 * current coroutine with no dispatcher switch.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.PermissionModifyResponse
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.permissionModifyCallback(
    callback: (ApiResponse<PermissionModifyResponse>) -> Unit,
    apiResponse: ApiResponse<PermissionModifyResponse>
):Unit = callback.invoke(apiResponse)
