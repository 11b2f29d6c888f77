/*
 * Returns the same constant string as ScreenProcessManagementContentType for every index.
 */
package cn.galritra.weld.processmanagement

internal object ScreenProcessManagementItemType : (Int) -> Any {
    override fun invoke(index: Int): Any = "ScreenProcessManagement"
}
