/*
 * Suspending DeviceHttpRepository extension that passes a ModifyWeldItemParam straight to
 * service.weldStepModify and returns its ApiResponse<WeldItem> unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.ModifyWeldItemParam
import cn.galritra.weld.network.bean.WeldItem

suspend fun DeviceHttpRepository.weldStepModifyApiResponse(
    weldItem: ModifyWeldItemParam
): ApiResponse<WeldItem> {
    return service.weldStepModify(weldItem)
}
