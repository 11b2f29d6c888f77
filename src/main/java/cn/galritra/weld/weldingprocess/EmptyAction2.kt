/*
 * Stateless no-op callback, usable wherever a () -> Unit is required.
 */
package cn.galritra.weld.weldingprocess

internal object EmptyAction2 : () -> Unit {
    override fun invoke() {
    }
}
