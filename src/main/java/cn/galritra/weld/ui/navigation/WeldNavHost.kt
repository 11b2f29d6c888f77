/*
 * Builds the app's navigation host around the controller held by the app state and registers five
 * destinations in one NavHost. Each screen gets the view model the caller passes in. The host
 * opens on the weld process route unless the caller names another start destination.
 */
package cn.galritra.weld.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost

import cn.galritra.weld.processmanagement.DeletedCraftListViewModel
import cn.galritra.weld.settings.SettingsViewModel
import cn.galritra.weld.ui.WeldAppState
import cn.galritra.weld.weldingprocess.WeldProcessViewModel

@Composable
fun WeldNavHost(
    appState: WeldAppState,
    modifier: Modifier = Modifier,
    startDestination: String = WELD_PROCESS_NAVIGATION_ROUTE,
    weldProcessViewModel: WeldProcessViewModel,
    deletedCraftListViewModel: DeletedCraftListViewModel,
    settingsViewModel: SettingsViewModel
) {
    // The host and the new screen both use this controller, so popBackStack from that screen pops
    // this same graph.
    val navController = appState.navController
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
    ) {
        WeldProcessScreen(weldProcessViewModel)
        ProcessManagementScreen(deletedCraftListViewModel)
        ProductionDataScreen()
        SettingsScreen(settingsViewModel)
        NewScreen(onBackClick = navController::popBackStack)
    }
}
