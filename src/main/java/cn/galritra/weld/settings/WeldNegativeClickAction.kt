/*
 * Forwards a click to the optional negative callback. A null callback does nothing.
 */
package cn.galritra.weld.settings

class WeldNegativeClickAction(
    private val onNegativeClick: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onNegativeClick?.invoke()
    }
}
