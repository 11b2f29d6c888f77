/*
 * Keeps the three most recent continue/interval pairs as a JSON array in private shared
 * preferences; adding reads the stored list, drops numeric duplicates, puts the new pair first,
 * trims the list and writes it back.
 */
package cn.galritra.util

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

class HistoryManager(context: Context) {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("HistoryPrefs", Context.MODE_PRIVATE)
    private val gson = Gson()

    // 添加历史记录到缓存
    fun addHistoryRecord(continueStr: String, intervalStr: String) {
        val historyList = getHistoryList().toMutableList()

        // 新建一条记录
        val newRecord = HistoryRecord(continueStr, intervalStr)

        // 去重：如果新记录已经存在，则移除旧的并将新记录插入到最前面
        historyList.removeAll { it.isSameAs(newRecord) }

        // 将当前记录插入到最前面
        historyList.add(0, newRecord)

        // 限制最多存储 3 条记录
        if (historyList.size > 3) {
            // After the insert the list holds at most four entries, so dropping index 3 leaves the
            // three newest.
            historyList.removeAt(3) // 删除最旧的记录
        }

        // 保存更新后的缓存
        saveHistoryList(historyList)
    }

    // 获取历史记录列表
    fun getHistoryList(): List<HistoryRecord> {
        val json = sharedPreferences.getString("historyList", "[]")
        // A missing key falls back to an empty JSON array, giving an empty list.
        return gson.fromJson(json, Array<HistoryRecord>::class.java).toList()
    }

    // 保存历史记录列表到缓存
    private fun saveHistoryList(historyList: List<HistoryRecord>) {
        val json = gson.toJson(historyList)
        sharedPreferences.edit().putString("historyList", json).apply()
    }
}
