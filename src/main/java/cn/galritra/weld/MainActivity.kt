/*
 * Hosts the whole Compose UI inside the app theme. The window size class is passed in so WeldMain
 * can choose its layout for the screen size.
 */
package cn.galritra.weld

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import cn.galritra.weld.ui.WeldMain
import cn.galritra.weld.ui.theme.WeldingRobotTheme

class MainActivity : BaseActivity() {
    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate, so BaseActivity's setup is done before the content is set.
        setContent {
            WeldingRobotTheme {
                // The size class is recomputed when the window size changes, and WeldMain then
                // recomposes with the new value.
                WeldMain(calculateWindowSizeClass(this))
            }
        }
    }
}
