package cn.galritra.weld.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navOptions
import cn.galritra.weld.ui.navigation.PROCESS_MANAGEMENT_SCREEN_ROUTE
import cn.galritra.weld.ui.navigation.PRODUCTION_DATA_SCREEN_ROUTE
import cn.galritra.weld.ui.navigation.SETTINGS_SCREEN_ROUTE
import cn.galritra.weld.ui.navigation.TabItem
import cn.galritra.weld.ui.navigation.WELD_PROCESS_NAVIGATION_ROUTE
import cn.galritra.weld.ui.navigation.navigateToProcessManagement
import cn.galritra.weld.ui.navigation.navigateToProductionData
import cn.galritra.weld.ui.navigation.navigateToSearch
import cn.galritra.weld.ui.navigation.navigateToSettins
import cn.galritra.weld.ui.navigation.navigateToWeldProcess
import kotlinx.coroutines.CoroutineScope

@Stable
class WeldAppState(
        val navController: NavHostController,
        val coroutineScope: CoroutineScope,
) {

    /**
     * Read through currentBackStackEntryAsState, so composables using it recompose on every back
     * stack change; null until a destination is on the stack.
     */
    val currentDestination: NavDestination?
        @Composable get() = navController.currentBackStackEntryAsState().value?.destination

    /**
     * Maps the current route to its [TabItem]. The return value is null for destinations
     * that are not associated with a tab.
     */
    val currentTabItem: TabItem?
        @Composable
        get() =
                when (currentDestination?.route) {
                    // Matches the exact route string of the current destination; any route not
                    // listed here yields null, so no tab is marked current.
                    WELD_PROCESS_NAVIGATION_ROUTE -> TabItem.WELD_PROCESS
                    PROCESS_MANAGEMENT_SCREEN_ROUTE -> TabItem.PROCESS_MANAGEMENT
                    PRODUCTION_DATA_SCREEN_ROUTE -> TabItem.PRODUCTION_DATA
                    SETTINGS_SCREEN_ROUTE -> TabItem.ABOUT_THE_SOFTWARE
                    else -> null
                }

    /**
     * The list follows TabItem's declaration order, so reordering the enum reorders this list.
     */
    val tabItems: List<TabItem>
        get() = TabItem.values().map { it }

    /**
     * 导航到目的地
     */
    fun navigateToTopLevelDestination(tabItem: TabItem) {
        val topLevelNavOptions = navOptions {
            // Pop up to the start destination of the graph to
            // avoid building up a large stack of destinations
            // on the back stack as users select items
            popUpTo(navController.graph.findStartDestination().id) {
                // Works together with restoreState below: the state of the tab being left is saved
                // when it is popped and brought back on return. Dropping either flag loses per-tab
                // state.
                saveState = true
            }
            // Avoid multiple copies of the same destination when
            // reselecting the same item
            launchSingleTop = true
            // Restore state when reselecting a previously selected item
            restoreState = true
        }

        // Each branch passes the same topLevelNavOptions, so every tab gets the same back stack
        // behaviour.
        when (tabItem) {
            TabItem.WELD_PROCESS ->
                    navController.navigateToWeldProcess(
                            navOptions = topLevelNavOptions,
                    )
            TabItem.PROCESS_MANAGEMENT ->
                    navController.navigateToProcessManagement(
                            navOptions = topLevelNavOptions,
                    )
            TabItem.PRODUCTION_DATA ->
                    navController.navigateToProductionData(
                            navOptions = topLevelNavOptions,
                    )
            TabItem.ROBOT_SETTINGS ->
                    navController.navigateToProductionData(
                            navOptions = topLevelNavOptions,
                    )
            TabItem.ABOUT_THE_SOFTWARE ->
                    navController.navigateToSettins(
                            navOptions = topLevelNavOptions,
                    )
            else -> {}
        }
    }

    /**
     * Always true, whatever the window size.
     */
    val shouldShowNavRail: Boolean
        get() = true

    fun navigateToSearch() = navController.navigateToSearch()
}
