/*
 * Callback that hides the new-password dialog by clearing its state flag.
 */
package cn.galritra.weld.settings

internal class CloseNewPswDialogAction(private val settingsViewModel: SettingsViewModel) : () -> Unit {

    override fun invoke() {
        settingsViewModel.showSetNewPswDialog.value = false
    }
}
