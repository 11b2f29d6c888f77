/*
 * Builds a DisposableEffect body that does nothing when it enters. It returns a result whose
 * dispose writes 0f into the shared offsetY state, so that state never keeps a stale offset after
 * disposal.
 */
package cn.galritra.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

// Resets the dialog's vertical offset when the effect leaves the composition.
private class InnerDialogOffsetReset(
    private val offsetY: MutableState<Float>
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        val state = offsetY
        return object : DisposableEffectResult {
            override fun dispose() {
                // This write goes through the captured MutableState, so composables that read
                // offsetY see the reset.
                state.value = 0f
            }
        }
    }
}
