/*
 * Registers the search destination under a fixed route and offers a helper that navigates to it.
 * The back-click callback given to the graph builder is passed unchanged to SearchRoute.
 */
package cn.galritra.weld.ui.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable

const val searchRoute = "search_route"

fun NavController.navigateToSearch(navOptions: NavOptions? = null) {
    this.navigate(searchRoute, navOptions)
}

fun NavGraphBuilder.NewScreen(
    onBackClick: () -> Unit
) {
    composable(route = searchRoute) {
        SearchRoute(
            onBackClick = onBackClick,
        )
    }
}
