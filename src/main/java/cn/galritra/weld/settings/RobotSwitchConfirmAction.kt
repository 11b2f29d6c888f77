package cn.galritra.weld.settings

import android.app.Activity
import cn.galritra.weld.SplashActivity

internal class RobotSwitchConfirmAction(
    private val current1: Activity,
    private val settingsViewModel: SettingsViewModel,
) : () -> Unit {

    override fun invoke() {
        SplashActivity.startSplashActivity(current1)
        settingsViewModel.showRobotSwitchDialog.value = false
    }
}
