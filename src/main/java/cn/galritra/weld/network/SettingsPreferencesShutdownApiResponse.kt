/*
 * Requests a system shutdown through the repository's service each time it is invoked, sending no
 * parameters.
 */
package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

/**
 * 偏好设置应答系统关机
 *
 * @property repository DeviceHttpRepository
 */
class SettingsPreferencesShutdownApiResponse(
    private val repository: DeviceHttpRepository,
) {
    /**
     * Invoke
     *
     * @return ApiResponse<Boolean>
     */
    suspend operator fun invoke(): ApiResponse<Boolean> {
        // The Boolean response is passed back as is.
        return repository.service.settingsPreferencesShutdown()
    }
}
