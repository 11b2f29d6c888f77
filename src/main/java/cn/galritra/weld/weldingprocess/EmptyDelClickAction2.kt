/*
 * Another stateless no-op () -> Unit object with an empty body.
 */
package cn.galritra.weld.weldingprocess

internal object EmptyDelClickAction2 : () -> Unit {
    override fun invoke() {
    }
}
