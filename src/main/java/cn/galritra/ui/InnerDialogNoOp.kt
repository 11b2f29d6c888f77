/*
 * Zero-argument function object whose invocation does nothing and returns Unit.
 */
package cn.galritra.ui

private object InnerDialogNoOp : Function0<Unit> {
    override fun invoke() {
    }
}
