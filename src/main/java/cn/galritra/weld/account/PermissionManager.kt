/*
 * Keeps whether the current user is an admin in a Compose state and caches a permission definition
 * from the server, whose view list decides which screens an operator may open. Most checks return
 * true at once when the BuildConfig adminAndOperator flag is off, or when the cached arcsVersion
 * does not support the admin/operator split (null settings included). Otherwise admins pass, and
 * operators fall back to the view list. A missing definition or view list counts as visible.
 * refreshAccountStatus fills the cache and reset empties it, along with the admin flag.
 */
package cn.galritra.weld.account

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import cn.galritra.common.log.Logger
import cn.galritra.common.utils.ToastUtil
import cn.galritra.weld.BuildConfig
import cn.galritra.weld.models.supportAdminAndOperator
import cn.galritra.weld.network.DeviceHttpRepository
import cn.galritra.weld.network.bean.PermissonDefault
import cn.galritra.weld.settings.SettingInfoCacher

/**
 * PermissionManager 类主要用于管理用户账户状态及权限。该类提供了多个方法和属性来控制和查询用户是否具有管理员权限，以及根据权限动态调整用户界面中不同功能的可见性和交
 * 互行为。
 */
object PermissionManager {

    const val TAG = "AccountManager"

    /**
     * 一个 MutableState<Boolean> 对象，用于表示当前用户是否为管理员。初始值为 false。
     */
    private val isAdminState = mutableStateOf(false)

    /**
     * 一个 MutableState<Boolean> 属性，提供对 isAdminState 的访问。通过这个属性可以方便地获取或修改用户是否为管理员的状态。
     */
    val isAdmin: MutableState<Boolean> get() = isAdminState

    /**
     * 存储权限定义的对象，初始为 null。该对象包含了关于哪些视图可以被查看的信息。
     */
    private var permissonDefault: PermissonDefault? = null

    /**
     * 定义了一些常量，代表不同的视图或功能模块的名字，比如 craft_manager（工艺管理器）、settings（设置）和
     * weld_procedure（焊接过程）。这些常量用于控制相应的视图的显示或隐藏。
     */
    const val VIEW_TYPE_CRAFT_MANAGER = "craft_manager"
    const val VIEW_TYPE_SETTINGS = "settings"
    const val VIEW_TYPE_WELD_PROCEDURE = "weld_procedure"

    /**
     * 异步刷新账户状态，向服务器请求最新的权限定义，并更新本地的 permissonDefault 对象。
     */
    fun refreshAccountStatus() {
        // The cache is replaced only on success. On failure the previous definition stays, so
        // earlier permissions keep applying.
        DeviceHttpRepository().permissionDefault { response ->
            if (response.isSuccess) {
                this.permissonDefault = response.data
            } else {
                val error = response.error
                val message = "refreshAccountStatus failed, message:${response.message}, code:${response.code}"
                // The throwable is passed to the logger only when the response carries one.
                if (error == null) {
                    Logger.e(TAG, message)
                } else {
                    Logger.e(TAG, message, error)
                }
            }
        }
    }

    fun setAdmin(isAdmin: Boolean) {
        // Writing the state value makes Compose readers of isAdmin recompose.
        isAdminState.value = isAdmin
    }

    /**
     * 处理界面交互事件，如点击事件。如果用户不是管理员，则弹出提示消息要求切换到管理员身份。
     */
    fun handleOnClick(): Boolean {
        // A false result tells the caller the click was refused, after the toast has been shown.
        return if (hasAdminAccess()) {
            true
        } else {
            ToastUtil.showToast("请切换至管理员")
            false
        }
    }

    /**
     * 检查“焊接过程”功能是否可见，基于用户的权限。
     */
    fun isWeldProcedureVisible(): Boolean {
        if (hasAdminAccess()) return true
        // An operator sees this screen when the list holds "weld_procedure". A null definition
        // (before any successful refresh, or after reset) or a null view list gives true.
        return permissonDefault?.view?.contains(VIEW_TYPE_WELD_PROCEDURE) ?: true
    }

    /**
     * 检查“工艺管理器”功能是否可见，基于用户的权限。
     */
    fun isCraftManagerVisible(): Boolean {
        if (!BuildConfig.adminAndOperator) {
            return true
        }
        // "!= true" treats a null settingInfo, a null arcsVersion and an unsupported version
        // alike, so any of them makes the screen visible.
        if (SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportAdminAndOperator() != true) {
            return true
        }
        if (isAdmin.value) return true
        // An operator sees the craft manager only if the view list allows it.
        return permissonDefault?.view?.contains(VIEW_TYPE_CRAFT_MANAGER) ?: true
    }

    /**
     * 检查“生产数据”功能是否可见，基于用户的权限。
     */
    fun isProductionDataVisible(): Boolean {
        // This check and isRobotSettingsVisible do not read the BuildConfig flag. With the flag
        // off but a supporting version, the result still follows isAdmin.
        if (SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportAdminAndOperator() != true) {
            return true
        }
        return isAdmin.value
    }

    /**
     * 检查“机器人设置”功能是否可见，基于用户的权限。
     */
    fun isRobotSettingsVisible(): Boolean {
        if (SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportAdminAndOperator() != true) {
            return true
        }
        return isAdmin.value
    }

    /**
     * 检查“设置”功能是否可见，基于用户的权限。
     */
    fun isSettingsVisible(): Boolean {
        if (hasAdminAccess()) return true
        return permissonDefault?.view?.contains(VIEW_TYPE_SETTINGS) ?: true
    }

    /**
     * 核心方法，用于判断当前用户是否具有管理员权限。
     */
    fun hasAdminAccess(): Boolean {
        // The checks run in order: build flag, then firmware support, then the admin state. Only
        // the last depends on the user.
        if (!BuildConfig.adminAndOperator) {
            return true
        }
        if (SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportAdminAndOperator() != true) {
            return true
        }
        return isAdmin.value
    }

    /**
     * With the cache null, checks that read the view list return true until refreshAccountStatus
     * succeeds again.
     */
    fun reset() {
        isAdminState.value = false
        permissonDefault = null
    }

}
