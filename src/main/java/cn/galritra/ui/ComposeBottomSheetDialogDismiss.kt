/*
 * Dismiss callback that calls onDismissRequest only when canceledOnTouchOutside is true; otherwise
 * invoking it does nothing.
 */
package cn.galritra.ui

private class ComposeBottomSheetDialogDismiss(
    private val canceledOnTouchOutside: Boolean,
    private val onDismissRequest: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        if (this.canceledOnTouchOutside) {
            this.onDismissRequest()
        }
    }
}
