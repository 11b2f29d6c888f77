/*
 * Holds two shared composable lambdas that draw nothing: one takes tab positions, the other takes
 * no arguments.
 */
package cn.galritra.ui

import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable

object ComposableSingletonsTabRowExtKt {
    internal val lambda_1: @Composable (List<TabPosition>) -> Unit = {}

    internal val lambda_2: @Composable () -> Unit = {}
}
