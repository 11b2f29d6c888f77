package cn.galritra.weld.weldingprocess

/**
 * Dismiss callback that does nothing, so closing leaves state unchanged.
 */
private object NoOpDismissAction : () -> Unit {
    override fun invoke() {
    }
}
