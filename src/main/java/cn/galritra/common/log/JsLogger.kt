/*
 * Keeps its own XLog logger, built separately from the global XLog setup, that sends bare message
 * text to logcat and to one size-rotated file. It can also copy logs to shared storage once
 * storage access is held. setupLog must run before print, because print uses the lateinit logger
 * and would otherwise throw UninitializedPropertyAccessException. The copy path checks permission
 * first; if access is missing it starts the system request and returns without copying, so callers
 * must call it again after the user grants access.
 */
package cn.galritra.common.log

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.galritra.common.extensions.io
import cn.galritra.common.extensions.main
import cn.galritra.common.unit.FileUtil
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator
import java.io.File

object JsLogger {

    private const val TAG = "JsLogger"

    /**
     * 10 MiB (10 * 1024 * 1024 = 10485760 bytes); once weld.js.log reaches this size,
     * FileSizeBackupStrategy rolls it over to a backup.
     */
    private const val BACKUP_SIZE = (10 * 1024 * 1024).toLong()

    private lateinit var logger: com.elvishew.xlog.Logger

    @JvmStatic
    fun setupLog(context: Context) {
        val consolePrinter = AndroidPrinter()
        // The flattener drops time, level and tag, so each file line is only the message; the file
        // sits at <external files dir or filesDir>/log/weld.js.log.
        val filePrinter = FilePrinter
            .Builder(getLogDirectory(context))
            .fileNameGenerator(ChangelessFileNameGenerator("weld.js.log"))
            .backupStrategy(FileSizeBackupStrategy(BACKUP_SIZE))
            .logFlattener { _: Int, _: String?, message: String -> message }
            .build()
        val configuration = XLog.printers(filePrinter, consolePrinter)
        logger = configuration.build()
    }

    @JvmStatic
    fun print(log: String) {
        logger.i(log)
    }

    private fun getLogDirectory(context: Context): String {
        return getExternalStoragePath(context) + File.separator + "log"
    }

    private fun getExternalStoragePath(context: Context): String {
        // Uses internal filesDir when getExternalFilesDir returns null, for example when shared
        // storage is not available.
        return context.getExternalFilesDir(null)?.absolutePath ?: context.filesDir.absolutePath
    }

    @JvmStatic
    fun copyLogFileToRootAuboFolder(context: Activity, onLogCopySuccess: () -> Unit) {
        if (checkPermissionWriteExternalStorage(context)) {
            // The copy runs inside the io block and the callback inside the main block;
            // onLogCopySuccess fires only after moveLogToAubo returns, and never when permission
            // is missing, where only an error is logged.
            io {
                FileUtil.moveLogToAubo()

                main {
                    onLogCopySuccess()
                }

            }
        } else {
            Logger.e(TAG, "copyLogFileToRootAuboFolder, copy failed, no permission to write external storage")
        }
    }

    private fun checkPermissionWriteExternalStorage(activity: Activity): Boolean {
        // On API 30 and above the check is all-files access; without it the settings screen opens
        // with request code 101 and false returns at once, without waiting for the user's choice.
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                return true
            }
            activity.startActivityForResult(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), 101)
            return false
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Logger.d("DownloadManager", "checkPermissionWriteExternalStorage, hasPermission == true")
            return true
        } else {
            Logger.e("DownloadManager", "checkPermissionWriteExternalStorage, hasPermission == false")
            // Requests storage permissions with request code 1000; the grant arrives later through
            // the activity's permission result, so this call still returns false.
            ActivityCompat.requestPermissions(
                activity, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                ), 1000
            )
            return false
        }
    }
}
