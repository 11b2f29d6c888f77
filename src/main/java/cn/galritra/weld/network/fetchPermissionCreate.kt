/*
 * Suspending repository extension that sends a PermissionCreateParam through
 * service.permissionCreate and returns its Void ApiResponse unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.PermissionCreateParam

suspend fun DeviceHttpRepository.fetchPermissionCreate(param:PermissionCreateParam): ApiResponse<Void> = service.permissionCreate(param)
