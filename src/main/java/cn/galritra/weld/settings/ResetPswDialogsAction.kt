/*
 * Closes the password and new-password dialogs together; PermissionResetAction uses it as its
 * callback.
 */
package cn.galritra.weld.settings

internal class ResetPswDialogsAction(private val settingsViewModel: SettingsViewModel) : () -> Unit {

    override fun invoke() {
        settingsViewModel.showSetPswDialog.value = false
        settingsViewModel.showSetNewPswDialog.value = false
    }
}
