/*
 * No-argument callback that shows the reachability-check screen by setting the shared flag to
 * true. It is the counterpart of HideReachabilityCheck.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.MutableState

/**
 *  显示可达性检查界面
 */
internal class ShowReachabilityCheck(val showCheckWeldPointsReachability: MutableState<Boolean>) : (() -> Unit) {
    override fun invoke() {
        showCheckWeldPointsReachability.value = true
    }
}
