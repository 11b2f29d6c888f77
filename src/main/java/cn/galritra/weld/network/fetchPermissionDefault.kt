/*
 * Suspending repository extension, taking no arguments, that returns whatever ApiResponse
 * service.permissionDefault yields.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.PermissonDefault

suspend fun DeviceHttpRepository.fetchPermissionDefault(): ApiResponse<PermissonDefault> = service.permissionDefault()
