package cn.galritra.weld.ui

/**
 * Empty callback; invoking it does nothing and sends no command.
 */
object BottomControlNoOp19 : () -> Unit {
    override fun invoke() {}
}
