/*
 * Turns a nullable positive-click callback into a function that does nothing when null.
 */
package cn.galritra.weld.processmanagement

internal class PositiveClickAction(
    private val onPositiveClick: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onPositiveClick?.invoke()
    }
}
