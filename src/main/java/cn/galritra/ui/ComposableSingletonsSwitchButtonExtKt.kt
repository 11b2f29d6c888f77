/*
 * Holds one shared composable lambda with an empty body, so it draws nothing.
 */
package cn.galritra.ui

import androidx.compose.runtime.Composable

object ComposableSingletonsSwitchButtonExtKt {
    internal val lambda_1: @Composable () -> Unit = {}
}
