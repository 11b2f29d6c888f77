/*
 * Draws the positive button's label as white text at the shared commonBtnTextSize, for use inside
 * a button's row content.
 */
package cn.galritra.weld.processmanagement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RowScope.PositiveButtonText(positiveText: String) {
    Text(text = positiveText, color = Color.White, fontSize = commonBtnTextSize)
}
