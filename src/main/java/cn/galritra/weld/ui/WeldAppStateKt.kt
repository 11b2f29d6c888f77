/*
 * Creates a WeldAppState and keeps it across recompositions, using a remembered coroutine scope
 * and nav controller when the caller passes neither.
 */
package cn.galritra.weld.ui

import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberWeldAppState(
        windowSizeClass: WindowSizeClass,
        scope: CoroutineScope = rememberCoroutineScope(),
        controller: NavHostController = rememberNavController(),
): WeldAppState {
    // windowSizeClass is used only as a key, so a change to it, the controller or the scope builds
    // a new state; otherwise the same instance is returned.
    return remember(controller, scope, windowSizeClass) {
        WeldAppState(
                navController = controller,
                coroutineScope = scope,
        )
    }
}
