/*
 * Runs the positive-click callback only when the button is enabled; a click on a disabled button
 * is logged and dropped.
 */
package cn.galritra.weld.processmanagement

import cn.galritra.common.log.Logger

internal class PositiveClickGuard(
    private val enablePositiveBtn: Boolean,
    private val onPositiveClick: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        if (!enablePositiveBtn) {
            Logger.d("enablePositiveBtn == false")
            return
        }
        onPositiveClick?.invoke()
    }
}
