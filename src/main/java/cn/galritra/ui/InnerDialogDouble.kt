/*
 * Function object that maps an Int to twice its value, for example 5 to 10.
 */
package cn.galritra.ui

private object InnerDialogDouble : Function1<Int, Int> {
    override fun invoke(p1: Int): Int {
        return p1 * 2
    }
}
