/*
 * Gives every index the same constant content type, "nothing".
 */
package cn.galritra.weld.processmanagement

internal object NothingContentType : (Int) -> Any {
    override fun invoke(index: Int): Any = "nothing"
}
