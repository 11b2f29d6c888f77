/*
 * Callback that opens the robot-switch dialog by setting its state to true.
 */
package cn.galritra.weld.settings

internal class ShowRobotSwitchDialogAction(
    private val settingsViewModel: SettingsViewModel,
) : () -> Unit {

    override fun invoke() {
        settingsViewModel.showRobotSwitchDialog.value = true
    }
}
