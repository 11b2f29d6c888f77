/*
 * Disposal result for a Compose disposable effect: leaving composition calls stopLoopWeldingState
 * on the view model.
 */
package cn.galritra.weld.ui

import androidx.compose.runtime.DisposableEffectResult
import cn.galritra.weld.weldingprocess.WeldProcessViewModel

class WeldMainDisposable(
    private val weldProcessViewModel: WeldProcessViewModel,
) : DisposableEffectResult {

    override fun dispose() {
        weldProcessViewModel.stopLoopWeldingState()
    }
}
