/*
 * Callback that hides the reachability-check screen by setting the shared flag to false, whatever
 * Boolean it receives.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

/**
 *  隐藏可达性检查界面
 */
internal class HideReachabilityCheck(val showCheckWeldPointsReachability: MutableState<Boolean>) : ((Boolean) -> Unit) {
    override fun invoke(it: Boolean) {
        showCheckWeldPointsReachability.value = false
    }
}
