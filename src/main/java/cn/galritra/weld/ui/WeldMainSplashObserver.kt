package cn.galritra.weld.ui

import android.app.Activity
import androidx.lifecycle.Observer
import cn.galritra.weld.SplashActivity

/**
 * Any value posted on "finish_main_activity" closes the main screen and reopens the splash activity.
 */
class WeldMainSplashObserver(
    private val current: Activity,
) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        SplashActivity.startSplashActivity(current)
    }
}
