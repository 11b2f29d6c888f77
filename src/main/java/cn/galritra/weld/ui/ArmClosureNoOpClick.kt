/*
 * Being an object, a single instance serves every reference to it.
 */
package cn.galritra.weld.ui

/**
 * Empty callback; invoking it does nothing and sends no command.
 */
object ArmClosureNoOpClick : () -> Unit {
    override fun invoke() {}
}
