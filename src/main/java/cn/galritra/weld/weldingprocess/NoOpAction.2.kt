package cn.galritra.weld.weldingprocess

/**
 * Empty callback used where a no-argument action is required but nothing should happen.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
