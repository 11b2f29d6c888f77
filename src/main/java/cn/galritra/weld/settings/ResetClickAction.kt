/*
 * Forwards a click to the optional reset callback. A null callback makes the click do nothing.
 */
package cn.galritra.weld.settings

class ResetClickAction(
    private val onResetClick: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        onResetClick?.invoke()
    }
}
