/*
 * Callback that hides the device-name dialog by clearing the view model's flag.
 */
package cn.galritra.weld.settings

internal class CloseDeviceNameDialogAction(
    private val settingsViewModel: SettingsViewModel,
) : () -> Unit {

    override fun invoke() {
        settingsViewModel.showSetDeviceNameDialog = false
    }
}
