/*
 * Holds one shared composable RowScope lambda that shows the text "Return to IP list" at 12 sp.
 */
package cn.galritra.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object ComposableSingletonsCommonSheetDialogKt {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text("Return to IP list", fontSize = 12.sp)
    }
}
