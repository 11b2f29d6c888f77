/*
 * Wraps the password and verification type into one parameter, calls the service's
 * permission-modify endpoint, and returns its response unchanged; any exception from the call
 * reaches the caller.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.PermissionModifyResponse
import cn.galritra.weld.network.bean.PermissionVerifyParam
import cn.galritra.weld.network.bean.PermissionVerifyType

suspend fun DeviceHttpRepository.permissionModifyApiResponse(
    psw: String,
    type: PermissionVerifyType
): ApiResponse<PermissionModifyResponse> =
    this.service.permissionModify(PermissionVerifyParam(psw, type))
