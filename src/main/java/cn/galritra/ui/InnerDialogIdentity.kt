/*
 * Function object that returns its Int argument unchanged, for example 7 to 7.
 */
package cn.galritra.ui

private object InnerDialogIdentity : Function1<Int, Int> {
    override fun invoke(p1: Int): Int {
        return p1
    }
}
