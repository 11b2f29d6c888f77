package cn.galritra.filepicker.init

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import cn.galritra.common.extensions.io
import cn.galritra.common.extensions.main
import java.io.File

/** A file the user picked, copied to a readable path. */
class PickedFile(val filePath: String)

/**
 * Picks one file through the system document picker. The chosen document is copied into the app's
 * cache, so callers get a plain file path.
 */
class FilePickerManager private constructor() {

    private var launcher: ActivityResultLauncher<Array<String>>? = null

    /** Readies a new pick; a pick still open is dropped. */
    fun init(): FilePickerManager {
        launcher?.unregister()
        launcher = null
        return this
    }

    /**
     * Opens the picker on the types of the given extensions (".xls" …; all files when none is
     * known). onPicked runs on the main thread with the copy; nothing runs when the user backs out.
     * activity must be a ComponentActivity.
     */
    fun start(activity: Activity, extensions: Array<String>, onPicked: (PickedFile) -> Unit) {
        val mimeTypes = extensions
            .mapNotNull { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.removePrefix(".")) }
            .distinct().ifEmpty { listOf("*/*") }.toTypedArray()
        launcher?.unregister()
        launcher = (activity as ComponentActivity).activityResultRegistry
            .register(KEY, ActivityResultContracts.OpenDocument()) { uri: Uri? ->
                if (uri != null) {
                    io {
                        val path = copyToCache(activity, uri)
                        main { onPicked(PickedFile(path)) }
                    }
                }
            }
        launcher!!.launch(mimeTypes)
    }

    private fun copyToCache(context: Context, uri: Uri): String {
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: "picked"
        val file = File(File(context.cacheDir, "picked").apply { mkdirs() }, File(name).name)
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file.absolutePath
    }

    companion object {
        private const val KEY = "cn.galritra.filepicker"

        @Volatile
        private var instance: FilePickerManager? = null

        @JvmStatic
        fun getInstance(): FilePickerManager =
            instance ?: synchronized(this) { instance ?: FilePickerManager().also { instance = it } }

        /** Drops the picker and its registration. */
        @JvmStatic
        fun release() {
            instance?.launcher?.unregister()
            instance = null
        }
    }
}
