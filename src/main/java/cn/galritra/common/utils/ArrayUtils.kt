package cn.galritra.common.utils

/** Null-safe emptiness checks. */
object ArrayUtils {

    fun isEmpty(c: Collection<*>?): Boolean = c.isNullOrEmpty()

    fun isEmpty(a: Array<out Any?>?): Boolean = a.isNullOrEmpty()
}
