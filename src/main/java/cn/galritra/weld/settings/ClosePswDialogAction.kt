/*
 * Callback that hides the password dialog by clearing its state flag.
 */
package cn.galritra.weld.settings

internal class ClosePswDialogAction(private val settingsViewModel: SettingsViewModel) : () -> Unit {

    override fun invoke() {
        settingsViewModel.showSetPswDialog.value = false
    }
}
