/*
 * Callback that closes the shutdown dialog by clearing the view model's flag.
 */
package cn.galritra.weld.settings

internal class HideShutdownDialogAction(
    private val settingsViewModel: SettingsViewModel,
) : () -> Unit {

    override fun invoke() {
        settingsViewModel.showRobotShutdownDialog = false
    }
}
