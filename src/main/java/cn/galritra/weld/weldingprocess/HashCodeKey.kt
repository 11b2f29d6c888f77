/*
 * Turns a list index into a key; an Int's hash code equals the index.
 */
package cn.galritra.weld.weldingprocess

private object HashCodeKey : (Int) -> Any {
    override fun invoke(p1: Int): Any = p1.hashCode()
}
