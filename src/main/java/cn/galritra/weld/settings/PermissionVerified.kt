/*
 * Takes the entered password and hands it to permissionVerify together with a PermissionGranted
 * callback built from the same shared states.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

internal class PermissionVerified(private val settingsViewModel: SettingsViewModel,private val isManager:MutableState<Boolean>,private val lastTime:MutableState<Int>): (String) -> Unit {
    override fun invoke(it: String) {
        // 验证操作人员密码
        settingsViewModel.permissionVerify(it, PermissionGranted(settingsViewModel,isManager,lastTime))
    }
}
