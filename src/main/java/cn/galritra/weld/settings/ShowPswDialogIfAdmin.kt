/*
 * Opens the password dialog only when both the cached arcsVersion check and the build flag pass;
 * otherwise it does nothing.
 */
package cn.galritra.weld.settings

import cn.galritra.weld.BuildConfig
import cn.galritra.weld.models.supportAdminAndOperator

internal class ShowPswDialogIfAdmin(private val settingsViewModel: SettingsViewModel) : () -> Unit {

    override fun invoke() {
        // A missing settingInfo or arcsVersion yields null, which fails the != true test and
        // returns early.
        if (SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportAdminAndOperator() != true) return
        if (!BuildConfig.adminAndOperator) return
        settingsViewModel.showSetPswDialog.value = true
    }
}
