/*
 * Click handler that stores one string option, closes the menu and passes the option on.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState

internal class MountingDirectionOptionClick(
  private val mountingDirection: MutableState<String>,
  private val option: String,
  private val expanded: MutableState<Boolean>,
  private val onSelectSpeed: (String) -> Unit,
) : () -> Unit {
  override fun invoke() {
    mountingDirection.`value` = option
    expanded.`value` = false
    // Runs after both states are updated.
    onSelectSpeed(option)
  }
}
