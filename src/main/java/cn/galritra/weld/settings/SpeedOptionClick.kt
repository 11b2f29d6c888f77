/*
 * Click handler for one integer option: stores it in speedFraction, closes the menu and passes it
 * to onSelectSpeed.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

internal class SpeedOptionClick(
  private val speedFraction: MutableState<Int>,
  private val option: Int,
  private val expanded: MutableState<Boolean>,
  private val onSelectSpeed: (Int) -> Unit,
) : () -> Unit {
  override fun invoke() {
    speedFraction.`value` = option
    expanded.`value` = false
    onSelectSpeed(option)
  }
}
