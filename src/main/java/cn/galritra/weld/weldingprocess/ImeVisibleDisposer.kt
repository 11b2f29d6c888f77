/*
 * Compose effect result that detaches the given global layout listener from the view's tree
 * observer when the effect is disposed.
 */
package cn.galritra.weld.weldingprocess

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult

/**销毁时移除监听虚拟键盘弹起和缩回的布局监听*/
class ImeVisibleDisposer(
    private val view: View,
    val onGlobalListener: ViewTreeObserver.OnGlobalLayoutListener
) : DisposableEffectResult {

    override fun dispose() {
        // The observer is read from the view at dispose time rather than stored.
        val observer = view.viewTreeObserver
            observer.removeOnGlobalLayoutListener(onGlobalListener)
    }
}
