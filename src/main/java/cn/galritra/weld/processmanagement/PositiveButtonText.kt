package cn.galritra.weld.processmanagement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class PositiveButtonText(
    private val positiveText: String,
    private val dirty: Int
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // White 13sp text, matching NegativeButtonText and ConfirmButtonText; keep the three
        // styles in step.
        Text(text = positiveText, color = Color.White, fontSize = 13.sp)
    }
}
