/*
 * Adapts a no-argument action into a callable object that forwards each invocation to it.
 */
package cn.galritra.weld.weldingprocess

internal class CheckStoppedStateCallback(
    private val callbackCanInvoke: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        callbackCanInvoke.invoke()
    }

}
