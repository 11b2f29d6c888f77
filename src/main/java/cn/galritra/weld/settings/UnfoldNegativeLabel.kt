/*
 * Renders the given negative text in white at commonBtnTextSize. Content is an extension on
 * RowScope, so it can only be called inside a row scope.
 */
package cn.galritra.weld.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class UnfoldNegativeLabel(
    private val negativeText: String
) {

    @Composable
    fun RowScope.Content() {
        Text(
            text = negativeText,
            color = Color.White,
            fontSize = commonBtnTextSize
        )
    }
}
