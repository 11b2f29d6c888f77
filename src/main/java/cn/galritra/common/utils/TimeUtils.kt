package cn.galritra.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    private const val DATE_TIME = "yyyy-MM-dd HH:mm:ss"

    /** Local time as "yyyy-MM-dd HH:mm:ss", the form the controller's clock is set with. */
    @JvmStatic
    fun getCurrentDateTime(): String = SimpleDateFormat(DATE_TIME, Locale.US).format(Date())

    /** True when both "yyyy-MM-dd HH:mm:ss" strings fall on the same calendar day. */
    @JvmStatic
    fun isSameStrDay(a: String, b: String): Boolean = a.take(10) == b.take(10)
}
