/*
 * Opens the device-name dialog only when PermissionManager.handleOnClick returns true; otherwise
 * the click is ignored.
 */
package cn.galritra.weld.settings

import cn.galritra.weld.account.PermissionManager

internal class StartDeviceNameEditAction(
    private val settingsViewModel: SettingsViewModel,
) : () -> Unit {

    override fun invoke() {
        if (PermissionManager.handleOnClick()) settingsViewModel.showSetDeviceNameDialog = true
    }
}
