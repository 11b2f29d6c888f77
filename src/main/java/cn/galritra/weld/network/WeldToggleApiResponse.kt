/*
 * Sends the weld toggle request, carrying the given parameters, through the repository's service
 * and returns the reply unchanged.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.WeldToggleParams

internal suspend fun DeviceHttpRepository.weldToggleApiResponse(toggleParams: WeldToggleParams): ApiResponse<Void> {
    return service.weldToggle(toggleParams)
}
