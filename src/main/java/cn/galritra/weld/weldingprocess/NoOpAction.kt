/*
 * Does nothing when invoked; fits anywhere a () -> Unit is required.
 */
package cn.galritra.weld.weldingprocess

@Suppress("ktlint:standard:function-naming")
internal class NoOpAction : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
