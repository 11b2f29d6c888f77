package cn.galritra.weld.processmanagement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class NegativeButtonText(
    private val negativeText: String,
    private val dirty: Int
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Same white 13sp style as the positive and confirm labels, so both dialog buttons read
        // alike.
        Text(text = negativeText, color = Color.White, fontSize = 13.sp)
    }
}
