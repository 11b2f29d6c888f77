package cn.galritra.weld.ui

import android.app.Activity
import androidx.lifecycle.Observer
import cn.galritra.weld.SplashActivity

/**
 * Any change, whatever its value, reopens the splash activity.
 */
class WeldMainSplashObserver(
    private val current: Activity?,
) : Observer<Any> {

    override fun onChanged(value: Any) {
        SplashActivity.startSplashActivity(current)
    }
}
