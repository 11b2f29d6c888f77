/*
 * Ties the weld process screen to a route string taken from a TabItem entry's name. A
 * NavController extension navigates to that route, and a graph builder extension registers the
 * screen under it, so both depend on the same constant.
 */
package cn.galritra.weld.ui.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable

import cn.galritra.weld.weldingprocess.ScreenWeldProcess
import cn.galritra.weld.weldingprocess.WeldProcessViewModel

/**
 * The route is the enum constant's name, so renaming that entry changes the route string.
 */
val WELD_PROCESS_NAVIGATION_ROUTE = TabItem.WELD_PROCESS.name

/**
 * With null options, the navigator's default behaviour applies.
 */
fun NavController.navigateToWeldProcess(navOptions: NavOptions? = null) {
    this.navigate(WELD_PROCESS_NAVIGATION_ROUTE, navOptions)
}


fun NavGraphBuilder.WeldProcessScreen(
    weldProcessViewModel: WeldProcessViewModel
) {
    composable(
        route = WELD_PROCESS_NAVIGATION_ROUTE,
    ) {
        ScreenWeldProcess(weldProcessViewModel = weldProcessViewModel)
    }
}
