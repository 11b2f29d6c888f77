/*
 * Click handler for the admin switch, whose path depends on BuildConfig.adminAndOperator. Without
 * that flag the switch flips manager mode and starts or stops the countdown. With it, a
 * non-manager must go through the password dialog, which PermissionVerified and PermissionGranted
 * handle, while a manager drops back at once.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState
import cn.galritra.weld.BuildConfig
import cn.galritra.weld.account.PermissionManager

internal class AdminToggleClick(private val settingsViewModel:SettingsViewModel,private val isManager:MutableState<Boolean>,private val lastTime:MutableState<Int>,private val isChecked:MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        if (!BuildConfig.adminAndOperator) {
            isManager.value = !isManager.value
            if (isManager.value){
                settingsViewModel.startTimerForAdminLastTime(AdminTimerTickFromToggle(lastTime,isManager))
            }else{
                settingsViewModel.stopTimerForAdminLastTime()
            }
        } else {
            // 当前操作人员权限,管理员或者操作人员
            if (!isManager.value) {// 操作人员
                settingsViewModel.showInputPswDialog.value = true
            } else {// 管理员
                // isManager is cleared before setAdmin reads it, so PermissionManager receives
                // false.
                isManager.value = false
                PermissionManager.setAdmin(isManager.value)
                settingsViewModel.stopTimerForAdminLastTime()
                // SetCheckedTrue is passed as the callback and sets isChecked to true when
                // saveDetectionStatus invokes it.
                settingsViewModel.saveDetectionStatus(
                    1,
                    SetCheckedTrue(isChecked),
                    false
                )
            }
        }
    }
}
