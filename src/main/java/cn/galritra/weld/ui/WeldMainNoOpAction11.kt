package cn.galritra.weld.ui

/**
 * Empty callback; invoking it does nothing and sends no command.
 */
object WeldMainNoOpAction11 : () -> Unit {
    override fun invoke() {}
}
