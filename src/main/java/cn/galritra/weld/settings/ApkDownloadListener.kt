/*
 * Reflects download progress in a settings button by writing its label and colour into shared
 * Compose state, then hands the finished file to the installer.
 */
package cn.galritra.weld.settings

import androidx.compose.runtime.MutableState
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.DownloadManager
import cn.galritra.ui.theme.color1CA3FF

internal class ApkDownloadListener(
    private val btnText: MutableState<String>,
    private val textColor: MutableState<ULong>,
) : DownloadManager.OnDownloadListener {

    override fun onStart(total: Long, name: String?) {
        btnText.value = "下载中"
        textColor.value = color1CA3FF.value
    }

    override fun onDownloadSuccess(identifier: Long, size: Long, md5: String?, path: String?) {
        // The label is cleared before installation starts, and path is asserted non-null, so a
        // success report without a path throws.
        btnText.value = ""
        AppUtil.installApk(path!!)
    }

    override fun onDownloadFailed(error: String?, cause: Throwable?) {
        btnText.value = "下载失败"
        textColor.value = color1CA3FF.value
    }

    override fun onDownloading(p: Int, current: Long, total: Long, name: String?) {
    }
}
