/*
 * Invokes the supplied callback once with the given PermissonDefault ApiResponse, without
 * inspecting or altering it.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.PermissonDefault

fun deliverPermissionDefault(callback: (ApiResponse<PermissonDefault>)->Unit, apiResponse: ApiResponse<PermissonDefault>) {
    callback(apiResponse)
}
