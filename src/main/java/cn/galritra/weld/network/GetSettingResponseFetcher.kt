/*
 * Reads device settings through the repository's service as a suspending call.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.SettingInfo

/**
 *  <pre>
 *      description： 获取设备参数的ResponseFetcher
 *  </pre>
 */
data class GetSettingResponseFetcher(val repository: DeviceHttpRepository) {
    /**
     * It adds no arguments or processing of its own and returns the service's response as
     * received.
     */
    suspend operator fun invoke(): ApiResponse<SettingInfo> {
        return repository.service.getSetting()
    }
}
