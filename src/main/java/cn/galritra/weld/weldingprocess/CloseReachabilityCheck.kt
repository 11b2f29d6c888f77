/*
 * Callback that hides the weld-point reachability check by clearing the shared flag, whatever
 * Boolean it receives.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

internal class CloseReachabilityCheck(
    private val showCheckWeldPointsReachability: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        showCheckWeldPointsReachability.value = false
    }
}
