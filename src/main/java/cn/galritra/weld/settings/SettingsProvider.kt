/*
 * Holds device settings, default permission data and version info in state flows, filled from
 * network calls. refreshSettingInfo goes through the SettingInfoCacher singleton, and the other
 * calls go through its own DeviceHttpRepository. The refresh methods emit inside a `main` block,
 * because `emit` is a suspend call. They emit a default-constructed bean whenever the response
 * data is null, so every flow always holds a non-null value. The time and permission-check methods
 * pass their callbacks straight to the repository and touch no flow.
 */
package cn.galritra.weld.settings

import cn.galritra.common.extensions.main
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.JSONUtil
import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.DeviceHttpRepository
import cn.galritra.weld.network.bean.PermissionVerifyType
import cn.galritra.weld.network.bean.PermissonDefault
import cn.galritra.weld.network.bean.SetTimeBean
import cn.galritra.weld.network.bean.SettingInfo
import cn.galritra.weld.network.bean.VersionInfo
import kotlinx.coroutines.flow.MutableStateFlow

class SettingsProvider {
    /**
     * Starts with a default SettingInfo, so collectors get a value before any refresh completes.
     */
    val settingFlow = MutableStateFlow(SettingInfo())
    val permissonDefault = MutableStateFlow(PermissonDefault())

    val deviceHttpRepository = DeviceHttpRepository()

    val versionFlow = MutableStateFlow(VersionInfo())
    companion object {
        const val TAG = "SettingsProvider"
    }

    fun refreshSettingInfo() {
        // A null response or null data both emit an empty SettingInfo. The failure path only logs,
        // so the flow keeps its previous value.
        SettingInfoCacher.getInstance().refreshSettingInfo(object : SettingInfoCacher.GetSettingInfoCalback {
            override fun onGetSettingInfo(it: ApiResponse<SettingInfo>?) {
                main {
                    val data = it?.data
                    if (data == null) {
                        settingFlow.emit(SettingInfo())
                    } else {
                        settingFlow.emit(data)
                    }
                }
            }

            override fun onGetSettingInfoFailure(it: ApiResponse<SettingInfo>) {
                Logger.d("xxxxxxxxxxxxxxxxxxxxx" + JSONUtil.beanToJson(it))
            }
        })
    }

    fun getTimeDiff(setTimeBean: SetTimeBean, callback: (ApiResponse<Long>) -> Unit) {
        deviceHttpRepository.getTimeDiff(setTimeBean, callback)
    }

    fun setControlTime(setTimeBean: SetTimeBean, callback: (ApiResponse<Void>) -> Unit) {
        deviceHttpRepository.setControlTime(setTimeBean, callback)
    }

    /**
     * versionFlow is updated before the callback runs, so a callback that reads versionFlow sees
     * the new value.
     */
    fun refreshVersionInfo(callback: (ApiResponse<VersionInfo>) -> Unit) {
        deviceHttpRepository.checkVersion { response ->
            main {
                val data = response.data
                if (data == null) {
                    versionFlow.emit(VersionInfo())
                } else {
                    versionFlow.emit(data)
                }
                callback.invoke(response)
            }
        }
    }

    fun permissionDefault() {
        // The response may be null here, and that case emits a default PermissonDefault, as null
        // data does.
        deviceHttpRepository.permissionDefault {
            Logger.d("xxxxxxxxxxxxxxxxxxxxx" + JSONUtil.beanToJson(it))
            main {
                val data = it?.data
                if (data == null) {
                    permissonDefault.emit(PermissonDefault())
                } else {
                    permissonDefault.emit(data)
                }
            }
        }
    }

    /**
     * The verify and reset calls always use PermissionVerifyType.ADMIN, whatever the caller wants.
     */
    fun permissionVerify(psw: String, callback: (ApiResponse<PermissonDefault>) -> Unit) {
        deviceHttpRepository.permissionVerify(psw, PermissionVerifyType.ADMIN, callback)
    }

    fun permissionReset(psw: String, callback: (ApiResponse<Void>) -> Unit) {
        deviceHttpRepository.permissionReset(psw, PermissionVerifyType.ADMIN, callback)
    }
}
