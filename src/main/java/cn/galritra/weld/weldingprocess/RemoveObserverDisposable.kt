/*
 * Cleanup result for a Compose DisposableEffect. When the effect leaves composition or its keys
 * change, dispose removes the given observer from the owner's lifecycle.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class RemoveObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) :
    DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
