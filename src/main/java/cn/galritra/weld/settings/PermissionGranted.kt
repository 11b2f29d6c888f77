/*
 * Runs once a password is accepted: it hides the dialog, turns manager mode on and records that in
 * PermissionManager, then starts the countdown whose ticks end manager mode at zero.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState
import cn.galritra.weld.account.PermissionManager

internal class PermissionGranted(private val settingsViewModel:SettingsViewModel,private val isManager:MutableState<Boolean>,private val lastTime:MutableState<Int>): () -> Unit {
    override fun invoke() {
        settingsViewModel.showInputPswDialog.value = false
        isManager.value = true
        PermissionManager.setAdmin(isManager.value)
        settingsViewModel.startTimerForAdminLastTime(AdminTimerTickFromVerify(lastTime,isManager))
    }
}
