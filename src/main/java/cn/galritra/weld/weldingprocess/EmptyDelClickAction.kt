/*
 * No-op delete-click callback that ignores every invocation and returns Unit.
 */
package cn.galritra.weld.weldingprocess

internal object EmptyDelClickAction : () -> Unit {
    override fun invoke() {
    }
}
