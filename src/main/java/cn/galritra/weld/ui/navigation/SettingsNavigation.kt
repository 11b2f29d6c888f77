/*
 * Registers the settings destination in a navigation graph and navigates to it, using the name of
 * the ABOUT_THE_SOFTWARE tab as the route string, so that tab and this screen share one route.
 */
package cn.galritra.weld.ui.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import cn.galritra.weld.settings.ScreenSettings
import cn.galritra.weld.settings.SettingsViewModel

val SETTINGS_SCREEN_ROUTE = TabItem.ABOUT_THE_SOFTWARE.name

fun NavController.navigateToSettins(navOptions: NavOptions? = null) =
    navigate(SETTINGS_SCREEN_ROUTE, navOptions)

fun NavGraphBuilder.SettingsScreen(settingsViewModel: SettingsViewModel) {
    composable(SETTINGS_SCREEN_ROUTE) {
        ScreenSettings(settingsViewModel)
    }
}
