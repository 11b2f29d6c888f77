/*
 * Registers the process management screen in a navigation graph and offers a helper that navigates
 * to it. Both use the same route. The screen fills the available space and uses the view model the
 * caller supplies.
 */
package cn.galritra.weld.ui.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable

import cn.galritra.weld.processmanagement.DeletedCraftListViewModel
import cn.galritra.weld.processmanagement.ScreenProcessManagement

/**
 * The route is the enum constant's name, so renaming that constant changes the route.
 */
val PROCESS_MANAGEMENT_SCREEN_ROUTE = TabItem.PROCESS_MANAGEMENT.name

fun NavController.navigateToProcessManagement(navOptions: NavOptions? = null) {
    this.navigate(PROCESS_MANAGEMENT_SCREEN_ROUTE, navOptions)
}

fun NavGraphBuilder.ProcessManagementScreen(deletedCraftListViewModel: DeletedCraftListViewModel) {
    composable(
            route = PROCESS_MANAGEMENT_SCREEN_ROUTE,
    ) {
        ScreenProcessManagement(modifier = Modifier.fillMaxSize(), deletedCraftListViewModel)
    }
}
