/*
 * Callback that opens the new-password dialog by setting its state flag to true.
 */
package cn.galritra.weld.settings

internal class ShowNewPswDialogAction(
    private val settingsViewModel: SettingsViewModel,
) : () -> Unit {

    override fun invoke() {
        settingsViewModel.showSetNewPswDialog.value = true
    }
}
