/*
 * Forwards a password and verification type to the service's verify call, using the same parameter
 * type as modify and reset.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.PermissionVerifyParam
import cn.galritra.weld.network.bean.PermissionVerifyType
import cn.galritra.weld.network.bean.PermissonDefault

suspend fun DeviceHttpRepository.permissionVerifyApiResponse(
    psw: String,
    type: PermissionVerifyType
): ApiResponse<PermissonDefault> =
    this.service.permissionVerify(PermissionVerifyParam(psw, type))
