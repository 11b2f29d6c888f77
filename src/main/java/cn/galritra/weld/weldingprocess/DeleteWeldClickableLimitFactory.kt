/*
 * Turns a modifier into a delete trigger for one weld item that ignores repeat clicks within
 * minDuration and any click while welding. An accepted click stores the item's id in the view
 * model and opens the delete dialog.
 */
package cn.galritra.weld.weldingprocess

import android.os.SystemClock
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

import cn.galritra.connect.DeviceManager
import cn.galritra.weld.network.bean.WeldItem

class DeleteWeldClickableLimitFactory(private val minDuration: Long, private val weldProcessViewModel: WeldProcessViewModel, private val data: WeldItem, private val showDelWeldItemDialog:MutableState<Boolean>) {

    /**
     * Through composed, each element gets its own interaction source and click time, even when one
     * factory instance is reused.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier = modifier.composed {
        val indication = LocalIndication.current
        // Shared by the clickable below, so press feedback and interactions use one source per
        // element.
        val interactionSource = remember { MutableInteractionSource() }
        composed {
            // Starting at 0 lets the first click through once time since boot exceeds minDuration.
            // The value lives only as long as this composition.
            var lastClickTime by remember { mutableStateOf(0L) }
            // Example with minDuration 500: a click at 10,000 ms is accepted, one at 10,500 is
            // ignored because the gap must exceed 500, and one at 10,600 is accepted.
            clickable(interactionSource = interactionSource, indication = indication,
                onClick = {
                    // Ignore clicks that come within minDuration of the previous accepted one
                    val timeStamp = SystemClock.elapsedRealtime()
                    if (timeStamp - lastClickTime > minDuration) {
                        // The time is recorded before the welding check, so a click ignored during
                        // welding still starts a new minDuration wait.
                        lastClickTime = timeStamp
                        // While welding is running, the click does nothing.
                        if (!DeviceManager.checkIsWelding()){
                            // The id is set before the dialog flag, so the dialog opens with the
                            // item already chosen.
                            weldProcessViewModel.delItemId = data.id
                            showDelWeldItemDialog.value = true
                        }
                    }
                })
        }
    }
}
