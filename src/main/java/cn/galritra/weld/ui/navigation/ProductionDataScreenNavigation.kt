/*
 * Nests the production data screen inside its own navigation graph. The outer graph has a private
 * route. Its start destination is the tab's route, so entering the graph shows this screen.
 */
package cn.galritra.weld.ui.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import androidx.navigation.navigation

import cn.galritra.weld.productiondata.ScreenProductionData

private const val ROUTE_PATTERN_PRODUCTION_DATA_SCREEN = "ROUTE_PATTERN_PRODUCTION_DATA_SCREEN"

val PRODUCTION_DATA_SCREEN_ROUTE = TabItem.PRODUCTION_DATA.name

/**
 * Navigates to the inner screen's route, not to the outer graph's route.
 */
fun NavController.navigateToProductionData(navOptions: NavOptions? = null) {
    this.navigate(PRODUCTION_DATA_SCREEN_ROUTE, navOptions)
}

fun NavGraphBuilder.ProductionDataScreen() {
    navigation(
        startDestination = PRODUCTION_DATA_SCREEN_ROUTE,
        route = ROUTE_PATTERN_PRODUCTION_DATA_SCREEN
    ) {
        composable(
            route = PRODUCTION_DATA_SCREEN_ROUTE
        ) {
            ScreenProductionData()
        }
    }
}
