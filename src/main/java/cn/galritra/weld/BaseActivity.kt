/*
 * Base for the app's activities. Each instance registers with XActivityManager from creation until
 * destroy, and its navigation bar is set up once on create. Activity results are offered first to
 * the global permission delegate.
 */
package cn.galritra.weld

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import cn.galritra.common.app.XActivityManager
import cn.galritra.util.NavigationBarUtil

open class BaseActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XActivityManager.addActivity(this)
        // Runs after super.onCreate, so the window already exists.
        NavigationBarUtil.handleNavigation(window)
    }

    // Hands the result to the delegate DownloadManager registers (e.g. the all-files settings page, 101).
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (ActivityCompat.getPermissionCompatDelegate()?.onActivityResult(this, requestCode, resultCode, data) == true) return
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, so the manager never tracks a finished activity.
        XActivityManager.removeActivity(this)
        super.onDestroy()
    }
}
