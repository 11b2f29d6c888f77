/*
 * Renders the given positive text in white at commonBtnTextSize. Content is an extension on
 * RowScope, so it is only callable inside a row scope.
 */
package cn.galritra.weld.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class UnfoldPositiveLabel(
    private val positiveText: String
) {

    @Composable
    fun RowScope.Content() {
        Text(
            text = positiveText,
            color = Color.White,
            fontSize = commonBtnTextSize
        )
    }
}
