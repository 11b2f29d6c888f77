/*
 * Packs the password and type into a verification parameter, forwards it to the service's
 * permission-reset call, and returns the Void-typed response.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.PermissionVerifyParam
import cn.galritra.weld.network.bean.PermissionVerifyType

suspend fun DeviceHttpRepository.permissionResetApiResponse(
    psw: String,
    type: PermissionVerifyType
): ApiResponse<Void> =
    this.service.permissionReset(PermissionVerifyParam(psw, type))
