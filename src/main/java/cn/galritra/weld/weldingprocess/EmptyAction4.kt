/*
 * Singleton callback whose invoke does nothing and returns Unit.
 */
package cn.galritra.weld.weldingprocess

internal object EmptyAction4 : () -> Unit {
    override fun invoke() {
    }
}
