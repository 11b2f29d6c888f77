/*
 * Kept as an object: one stateless instance for every use.
 */
package cn.galritra.weld.ui

/**
 * Empty callback; invoking it does nothing and sends no command.
 */
object WireFeedNoOpClick : () -> Unit {
    override fun invoke() {}
}
