/*
 * Ignores clicks that arrive within minDuration milliseconds of the last accepted one. An accepted
 * click marks item index as selected, then opens the expanded state if its transition point is
 * valid. Otherwise it asks updateMiddlePoint to fill the point, and failure is reported through
 * onSingularityAppears.
 */
package cn.galritra.weld.weldingprocess

import android.os.SystemClock
import androidx.compose.runtime.MutableState

class ClickableLimitAction(
    private val minDuration: Long,
    private val lastClickTime: MutableState<Long>,
    private val weldProcessViewModel: WeldProcessViewModel,
    private val index: Int,
    private val expanded: MutableState<Boolean>,
    private val addWeldViewModel: AddWeldViewModel,
    private val onSingularityAppears: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val now = SystemClock.elapsedRealtime()
        // The comparison is strict: with minDuration 500 and the last click at 1000, a click at
        // 1500 is dropped and one at 1501 passes.
        val isEnable = now - lastClickTime.value > minDuration
        if (isEnable) {
            lastClickTime.value = now
            weldProcessViewModel.selectionList[index] = true
            if (weldProcessViewModel.addWeldState.transitionPoints[index].isValidPoint()) {
                expanded.value = true
            } else {
                updateMiddlePoint(
                    weldProcessViewModel,
                    index,
                    addWeldViewModel,
                    TextItemSingularityCallback(onSingularityAppears)
                )
            }
        }
    }

}
