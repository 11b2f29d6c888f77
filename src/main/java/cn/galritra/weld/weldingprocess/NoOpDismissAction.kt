/*
 * A dismiss callback that does nothing when it is called.
 */
package cn.galritra.weld.weldingprocess

internal object NoOpDismissAction : () -> Unit {
    override fun invoke() {
    }
}
