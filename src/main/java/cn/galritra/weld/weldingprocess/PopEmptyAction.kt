/*
 * A () -> Unit that does nothing, for places that need an action with no effect.
 */
package cn.galritra.weld.weldingprocess

object PopEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
