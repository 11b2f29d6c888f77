/*
 * Gives the same fixed key string for every index passed in.
 */
package cn.galritra.weld.weldingprocess

private object ProcessManagementKey : (Int) -> Any {
    override fun invoke(p1: Int): Any = "ScreenProcessManagement"
}
