/*
 * Returns index.hashCode(), which for an Int equals the index itself.
 */
package cn.galritra.weld.processmanagement

internal object ItemKeyHash : (Int) -> Any {
    override fun invoke(index: Int): Any = index.hashCode()
}
