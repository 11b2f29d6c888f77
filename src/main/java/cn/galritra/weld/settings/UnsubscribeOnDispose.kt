/*
 * Serves as a DisposableEffect result. When Compose disposes the effect, it calls the model's
 * unsubscribeJointAndTcpMovement.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.DisposableEffectResult

class UnsubscribeOnDispose(
    private val model: SetUnfoldOrExpandViewModel
) : DisposableEffectResult {
    override fun dispose() {
        model.unsubscribeJointAndTcpMovement()
    }

}
