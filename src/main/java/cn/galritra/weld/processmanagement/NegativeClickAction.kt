/*
 * Turns a nullable negative-click callback into a function that does nothing when null.
 */
package cn.galritra.weld.processmanagement

internal class NegativeClickAction(
    private val onNegativeClick: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onNegativeClick?.invoke()
    }
}
