package cn.galritra.weld.toolSelect

import androidx.compose.ui.graphics.Color
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.DownloadManager
import cn.galritra.weld.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles download callbacks for the app update. Start and failure each show a toast, launched on
 * Dispatchers.Main in the given scope so any calling thread works, and a cancelled scope shows
 * neither. Success passes the saved file to AppUtil.installApk, and progress reports are ignored.
 */
class VersionDownloadListener(
    private val coroutineScope: CoroutineScope
) : DownloadManager.OnDownloadListener {

    /**
     * There is no progress UI, so offset and total are discarded.
     */
    override fun onDownloading(
        id: Int,
        offset: Long,
        total: Long,
        path: String
    ) {
    }

    override fun onDownloadSuccess(
        id: Long,
        badChunkCount: Long,
        url: String,
        filePath: String?
    ) {
        // The non-null assertion means a success callback with a null filePath throws instead of
        // installing.
        AppUtil.installApk(filePath!!)
    }

    override fun onDownloadFailed(
        errMsg: String,
        exception: Throwable
    ) {
        // The failure toast reports only a generic message, and neither errMsg nor exception
        // reaches the user.
        coroutineScope.launch(Dispatchers.Main) {
            CustomToastMessage.showToast(
                ToastConfig(
                    "下载失败",
                    Color(0xFFFFF3CD),
                    Color(0xFF007BFF),
                    textSize = 11,
                    iconId = R.mipmap.ic_toast_info
                )
            )
        }
    }

    override fun onStart(id: Long, path: String) {
        // 下载开始提示
        coroutineScope.launch(Dispatchers.Main) {
            CustomToastMessage.showToast(
                ToastConfig(
                    "后台下载中，请稍后",
                    Color(0xFFE8F3FF),
                    Color(0xFF165DFF),
                    textSize = 11,
                    iconId = R.mipmap.ic_toast_info
                )
            )
        }
    }
}
