/*
 * Confirms a robot switch by launching the splash activity from the given activity, then closing
 * the robot-switch dialog.
 */
package cn.galritra.weld.settings

import android.app.Activity
import cn.galritra.weld.SplashActivity

internal class RobotSwitchConfirmAction(
    private val activity: Activity,
    private val settingsViewModel: SettingsViewModel,
) : () -> Unit {

    override fun invoke() {
        SplashActivity.startSplashActivity(activity)
        settingsViewModel.showRobotSwitchDialog.value = false
    }
}
