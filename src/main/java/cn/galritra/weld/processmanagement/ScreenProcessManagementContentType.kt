/*
 * Maps every index to one constant string, so all indices share one type.
 */
package cn.galritra.weld.processmanagement

internal object ScreenProcessManagementContentType : (Int) -> Any {
    override fun invoke(index: Int): Any = "ScreenProcessManagement"
}
