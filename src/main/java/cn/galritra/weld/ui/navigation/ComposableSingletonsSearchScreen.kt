/*
 * Holds one composable lambda, created once, that draws a back-arrow icon with the content
 * description "BACK".
 */
package cn.galritra.weld.ui.navigation

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import cn.galritra.ui.tabcolumn.WeldIcons

internal object ComposableSingletonsSearchScreen {
    val lambda1: @Composable () -> Unit = {
        Icon(
            WeldIcons.arrowBack,
            "BACK"
        )
    }
}
