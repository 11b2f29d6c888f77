/*
 * Draws the negative button label as white text at the shared button text size, inside a row.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RowScope.NegativeButtonText(negativeText: String){
    Text(
        negativeText,
        color = Color.White,
        fontSize = commonBtnTextSize)
}
