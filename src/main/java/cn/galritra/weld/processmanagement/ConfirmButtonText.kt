/*
 * Draws a confirm button's label as white 13sp text. It is a composable function object, so it can
 * be passed straight into a button's row-content slot; the row scope is not used.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class ConfirmButtonText(
    private val positiveText: String,
    private val dirty: Int
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = positiveText,
            color = Color.White,
            fontSize = 13.sp
        )
    }
}
