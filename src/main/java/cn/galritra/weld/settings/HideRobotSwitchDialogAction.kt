/*
 * Callback that closes the robot-switch dialog by setting its state to false.
 */
package cn.galritra.weld.settings

internal class HideRobotSwitchDialogAction(
    private val settingsViewModel: SettingsViewModel,
) : () -> Unit {

    override fun invoke() {
        settingsViewModel.showRobotSwitchDialog.value = false
    }
}
