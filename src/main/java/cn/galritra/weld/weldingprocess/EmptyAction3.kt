/*
 * No-op () -> Unit singleton; invoking it has no effect.
 */
package cn.galritra.weld.weldingprocess

internal object EmptyAction3 : () -> Unit {
    override fun invoke() {
    }
}
