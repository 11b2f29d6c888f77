package cn.galritra.weld.weldingprocess

/**
 * Text change handler for the dialog body; it ignores the new text.
 */
object DialogBodyTextHandler : (String) -> Unit {
    /**
     * Being a singleton, every dialog shares this one handler, so it keeps no state.
     */
    override fun invoke(p1: String) {

    }
}
