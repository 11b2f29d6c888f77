/*
 * Posts the given setting info as-is through the service and returns its Void-typed response.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.SettingInfo

suspend fun DeviceHttpRepository.postSettingsApiResponse(
    settingInfo: SettingInfo
):ApiResponse<Void> = this.service
        .postSettings(settingInfo)
