package cn.galritra.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeDateUtil {

    /** Today's local date as "yyyy-MM-dd", e.g. a per-day preference key. */
    @JvmStatic
    fun getTodayDateString(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /** True when a "yyyy-MM-dd…" time string (such as a server createTime) is today. */
    @JvmStatic
    fun isSameDay(time: String?): Boolean = time != null && time.startsWith(getTodayDateString())
}
