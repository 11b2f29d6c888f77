/*
 * Shared no-op callback that does nothing and returns Unit.
 */
package cn.galritra.weld.weldingprocess

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
