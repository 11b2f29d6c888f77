/*
 * Callback that shows the weld-point reachability check by setting the flag;
 * CloseReachabilityCheck clears it.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

internal class OpenReachabilityCheck(
    private val showCheckWeldPointsReachability: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCheckWeldPointsReachability.value = true
    }
}
