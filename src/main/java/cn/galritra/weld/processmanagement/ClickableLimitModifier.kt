/*
 * Wraps a modifier so that taps on one craft row open its process-setting dialog in edit mode, and
 * ignores repeat taps that come too fast. invoke remembers the interaction source and indication,
 * then adds a clickable inside composed that keeps its own last-accepted-click time. A click is
 * accepted only when more than minDuration milliseconds have passed since the last accepted click.
 * An accepted click puts a copy of the craft item into the view model state, records its id, and
 * then sets both dialog flags to true.
 */
package cn.galritra.weld.processmanagement

import android.os.SystemClock
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import cn.galritra.weld.network.bean.CraftItem

internal class ClickableLimitModifier(
    private val minDuration: Long,
    private val processManagementViewModel: ProcessManagementViewModel,
    private val craftItem: CraftItem,
    private val showSetProcessDialog: MutableState<Boolean>,
    private val isEdit: MutableState<Boolean>,
) {
    @Composable
    fun invoke(modifier: Modifier): Modifier {
        val indication = LocalIndication.current
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.composed {
            // Starts at 0, so the first tap is accepted once elapsedRealtime exceeds minDuration.
            // For example, with minDuration 500, taps at 1000, 1400 and 1501 give accepted,
            // ignored (400 is not over 500) and accepted.
            val lastClickTime = remember { mutableStateOf(0L) }
            return@composed clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = {
                    // Ignore clicks arriving within minDuration of the last accepted one
                    val now = SystemClock.elapsedRealtime()
                    if (now - lastClickTime.value > minDuration) {
                        lastClickTime.value = now
                        // Assigns a new state object made with copy() instead of changing the
                        // current one in place.
                        processManagementViewModel.processManagementState = processManagementViewModel.processManagementState.copy(craftItemClicked = craftItem.deepCopy())
                        processManagementViewModel.nowCraftSelectID = craftItem.id
                        showSetProcessDialog.value = true
                        isEdit.value = true
                    }
                })
        }
    }
}
