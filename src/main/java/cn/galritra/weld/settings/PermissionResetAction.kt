/*
 * Forwards the entered password to permissionReset, with a callback that closes both password
 * dialogs.
 */
package cn.galritra.weld.settings

internal class PermissionResetAction(
    private val settingsViewModel: SettingsViewModel,
) : (String) -> Unit {

    override fun invoke(psw: String) {
        settingsViewModel.permissionReset(psw, ResetPswDialogsAction(settingsViewModel))
    }
}
