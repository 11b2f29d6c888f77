/*
 * Holds one history entry; two entries count as the same when both fields parse to equal doubles.
 */
package cn.galritra.util

// 历史记录数据类
data class HistoryRecord(val continueStr: String, val intervalStr: String) {
    // 判断两个记录是否相同
    fun isSameAs(other: HistoryRecord): Boolean {
        // 转换为 Double，无法转换时为 null
        val continueA = continueStr.toDoubleOrNull()
        // Text that isn't a number yields null, so "1.0" and "1" match, and any two unparsable
        // strings match too.
        val continueB = other.continueStr.toDoubleOrNull()
        val intervalA = intervalStr.toDoubleOrNull()
        val intervalB = other.intervalStr.toDoubleOrNull()

        // 按照 Double 值比较
        return continueA == continueB && intervalA == intervalB
    }
}
