/*
 * Returns the same fixed string for every index, ignoring the argument.
 */
package cn.galritra.weld.weldingprocess

private object ProcessManagementLabel : (Int) -> Any {
    override fun invoke(p1: Int): Any = "ScreenProcessManagement"
}
