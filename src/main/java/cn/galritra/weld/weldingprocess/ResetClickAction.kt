/*
 * Forwards clicks to the optional reset callback; a null callback does nothing.
 */
package cn.galritra.weld.weldingprocess

class ResetClickAction(private val onResetClick: (() -> Unit)? ) : () -> Unit{

    override fun invoke() {
        onResetClick?.invoke()
    }
}
