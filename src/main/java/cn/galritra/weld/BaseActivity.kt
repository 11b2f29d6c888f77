package cn.galritra.weld

import android.os.Bundle
import androidx.activity.ComponentActivity
import cn.galritra.common.app.XActivityManager
import cn.galritra.util.NavigationBarUtil

open class BaseActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XActivityManager.addActivity(this)
        NavigationBarUtil.handleNavigation(window)
    }

    override fun onDestroy() {
        XActivityManager.removeActivity(this)
        super.onDestroy()
    }
}
