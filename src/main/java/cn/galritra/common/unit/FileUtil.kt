package cn.galritra.common.unit

import cn.galritra.common.extensions.application
import cn.galritra.common.utils.DownloadManager
import cn.galritra.common.utils.FileUtils
import java.io.File

object FileUtil {

    /**
     * Copies the app's log files (<externalFilesDir>/log, where Logger and JsLogger write) into the
     * public DownloadManager.folderName folder. False when the log folder is missing or a copy fails.
     */
    @JvmStatic
    fun moveLogToAubo(): Boolean {
        val logDir = application.getExternalFilesDir("log") ?: return false
        val dest = DownloadManager.mkAUBODir()
        return logDir.listFiles()?.filter { it.isFile }
            ?.map { FileUtils.copyFile(it, File(dest, it.name)) }
            ?.all { it } ?: false
    }
}
