/*
 * Suspending DeviceHttpRepository extension that hands a ModifyWeldItemCraftParam to
 * service.weldStepModifyCraft and returns the ApiResponse<WeldItem> without checks or mapping.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.ModifyWeldItemCraftParam
import cn.galritra.weld.network.bean.WeldItem

suspend fun DeviceHttpRepository.weldStepModifyCraftApiResponse(
    weldItem: ModifyWeldItemCraftParam
): ApiResponse<WeldItem> {
    return service.weldStepModifyCraft(weldItem)
}
