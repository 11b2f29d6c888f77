/*
 * Fetches a page with OkHttp and returns the name and full link of the newest .apk listed in its
 * table rows. A failed request yields empty HTML, which matches no rows, so both results stay
 * empty. Rows are ranked by the date in their third cell.
 */
package cn.galritra.weld.toolSelect

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.OkHttpClient
import okhttp3.Request

import org.jsoup.Jsoup

object VersionUpdateUtils {


    fun getLatestVersionInfo(url: String): Pair<String, String> {
        val html = fetchHtml(url)
        return getLatestVersion(html, url)
    }

    private fun fetchHtml(url: String): String {
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()

        return try {
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) response.body?.string() ?: "" else ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 解析HTML页面，获取最新版本文件的名称和下载链接
     * @param html 网页的HTML源代码
     * @param baseUrl 下载链接的基础URL，用于拼接完整的下载链接
     * @return Pair<String, String>，第一个值是最新版本文件的名称，第二个值是最新版本文件的下载链接。如果没有找到符合条件的文件，返回的Pair中的值都是空字符串。
     */
    fun getLatestVersion(html: String, baseUrl: String): Pair<String, String> {
        val doc = Jsoup.parse(html)
        // Only rows holding a link whose href ends in .apk are considered.
        val rows = doc.select("tr:has(a[href\$=.apk])")

        var latestName = ""
        var latestHref = ""
        var latestDate: Date? = null

        // 解析日期的工具
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        for (row in rows) {
            val linkTag = row.select("a[href\$=.apk]").first()
            val name = linkTag?.text()
            val dateStr = row.select("td:eq(2)").text() // 时间列

            try {
                // A null parse skips the row; a malformed date throws and is caught below, which
                // also skips it.
                val date = format.parse(dateStr) ?: continue
                // The comparison is strictly after, so among rows with equal dates the first one
                // in the page wins.
                if (latestDate == null || date.after(latestDate)) {
                    latestDate = date
                    latestName = name ?: ""
                    val href = linkTag?.attr("href") ?: ""
                    // This is plain concatenation with no separator added, so the base URL must
                    // end where the href begins.
                    latestHref = baseUrl + href
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return Pair(latestName, latestHref)
    }
}
