/*
 * Opens the robot shutdown dialog by setting the view model's showRobotShutdownDialog flag.
 */
package cn.galritra.weld.settings

class ShowRobotShutdownDialogAction(
    private val settingsViewModel: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        settingsViewModel.showRobotShutdownDialog = true
    }
}
