/*
 * Saves detection status 1 through the view model with NoOpAction as its follow-up, then kills the
 * app's own process 300 ms later on the main looper.
 */
package cn.galritra.weld.settings

import android.os.Handler
import android.os.Looper
import android.os.Process

internal class RestartAppAction(
    private val settingsViewModel: SettingsViewModel,
) : () -> Unit {
    override fun invoke() {
        settingsViewModel.saveDetectionStatus(1, NoOpAction, false)
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            Process.killProcess(Process.myPid()) // 杀死app进程
        }, 300)
    }
}
