/*
 * Renders one integer option as a centred black 14 sp label followed by a percent sign.
 */
package cn.galritra.weld.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

internal class SpeedOptionText(private val option: Int) {
  @Composable
  public operator fun invoke() {
    // The value is shown unscaled, so an option of 50 reads "50%".
    Text(modifier = Modifier.fillMaxWidth(), text = "${option}%", color = Color.Black, textAlign =
        TextAlign.Center, fontSize = 14.sp)
  }
}
