/*
 * A single shared instance; as an object it holds no state.
 */
package cn.galritra.weld.ui

/**
 * Empty callback; invoking it does nothing and sends no command.
 */
object ArmOpenNoOpClick : () -> Unit {
    override fun invoke() {}
}
