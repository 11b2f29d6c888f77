package cn.galritra.weld.network

import cn.galritra.network.entity.ApiResponse

/**
 * 偏好设置-系统关机
 * @property callback (ApiResponse<Boolean>) -> Unit
 * @property apiResponse ApiResponse<Boolean>
 */
class SettingsPreferencesShutdownCallback constructor(
    private val callback: (ApiResponse<Boolean>) -> Unit,
    private val apiResponse: ApiResponse<Boolean>,
) {
    /**
     * Invoke
     *
     */
    suspend operator fun invoke() {
        // Nothing here suspends, and the callback receives the same stored shutdown response every
        // time invoke runs.
        callback(apiResponse)
    }
}
