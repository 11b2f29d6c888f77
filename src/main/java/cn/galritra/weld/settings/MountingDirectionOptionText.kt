/*
 * Renders one string option as a centred black 14 sp label.
 */
package cn.galritra.weld.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

internal class MountingDirectionOptionText(private val option: String) {
  @Composable
  public operator fun invoke() {
    // Filling the full width lets TextAlign.Center centre the text across the row, not just inside
    // its own bounds.
    Text(modifier = Modifier.fillMaxWidth(), text = option, color = Color.Black, textAlign =
        TextAlign.Center, fontSize = 14.sp)
  }
}
