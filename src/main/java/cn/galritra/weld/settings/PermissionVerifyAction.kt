/*
 * Forwards the entered password to permissionVerify, with a callback that opens the new-password
 * dialog.
 */
package cn.galritra.weld.settings

internal class PermissionVerifyAction(
    private val settingsViewModel: SettingsViewModel,
) : (String) -> Unit {

    override fun invoke(psw: String) {
        settingsViewModel.permissionVerify(psw, ShowNewPswDialogAction(settingsViewModel))
    }
}
