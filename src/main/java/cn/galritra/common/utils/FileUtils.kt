/*
 * Collects file helpers for an Android app: it resolves app-private and external directories,
 * creates folders and files, copies streams into files, deletes single files or whole trees, and
 * reads serialized objects, JSON or text back. Copying is done by buffered read/write loops in
 * copyToFile, writeTo and writeFile; writeTo and writeFile close both streams handed to them, so
 * callers cannot reuse either stream afterwards. Deletion recurses through directories, and
 * deleteFileList keeps the root folder and skips any entry the optional filter accepts.
 * clearApplicationData and clearSpFile run that routine over fixed sets of app directories.
 * Helpers without a Context parameter get the application through getApplication.
 */
package cn.galritra.common.utils

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import cn.galritra.common.extensions.add
import cn.galritra.common.extensions.closeSilently
import cn.galritra.common.extensions.getApplication
import cn.galritra.common.log.Logger
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.ObjectInputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.Serializable
import java.nio.charset.StandardCharsets
import java.util.ArrayList

object FileUtils {
    private const val TAG = "FileUtils"
    /**
     * Compared against each installed package name in isDualAppInstallation.
     */
    private val WEARABLE_PAKAGE_NAME = "cn.galritra"

    /**
     * Only builds the dataDir/shared_prefs path; nothing is checked or created, and the clear
     * routines use it as one of the folders to empty.
     */
    fun getSharedPrefDir(context: Context): File {
        return File(context.dataDir, "shared_prefs")
    }

    /**
     * Returns the external files "log" folder when the platform gives one, which the platform
     * creates; otherwise it returns the filesDir/log path string, which is not created.
     */
    fun getLogDirPath(): String? {
        return getExternalFilesDirPath("log")
    }

    /**
     * This folder sits inside filesDir, so clearApplicationData reaches its contents twice: once
     * directly and once through the filesDir pass.
     */
    fun getMMKVRootDirFile(context: Context): File {
        return File("${context.filesDir.absolutePath}/mmkv")
    }

    @JvmStatic
    fun getAuthorityFileProvider(): String {
        // The authority is the package name plus ".fileprovider" and has to match the FileProvider
        // authority declared in the manifest, or URI lookups fail.
        return "${getApplication().packageName}.fileprovider"
    }

    @JvmStatic
    fun getDatabaseDir(context: Context): File {
        return File(context.dataDir, "databases")
    }

    @JvmStatic
    fun createFolder(destFolder: String?): Boolean {
        // A null path gives false; any other path is handled by the File overload.
        if (destFolder == null) {
            return false
        }
        val destFolderFile = File(destFolder)
        return createFolder(destFolderFile)
    }

    /**
     * 创建目录文件
     *
     * @param destFolderFile 目标文件文件夹路径
     * @return 布尔值，是否成功创建目录
     */
    fun createFolder(destFolderFile: File?): Boolean {
        if (destFolderFile == null) {
            return false
        }
        // If a regular file holds the target name, it is deleted first so that mkdirs can create
        // the folder in its place; if that delete fails, the method returns false.
        if (destFolderFile.exists()) {
            if (destFolderFile.isDirectory) {
                return true
            }
            val delete = destFolderFile.delete()
            Logger.e(
                TAG,
                "createFolder  there is a file that has the same name as the dest folder, delete it first. result:$delete"
            )
            if (!delete) {
                return false
            }
        }
        // mkdirs also creates missing parents; it returns false when the folder could not be made.
        if (!destFolderFile.mkdirs()) {
            Logger.e(TAG, "folder: $destFolderFile Can not be created.")
            return false
        }
        return true
    }

    fun copyFile(srcFile: File?, destFile: File?): Boolean {
        if (srcFile == null || destFile == null) {
            return false
        }
        try {
            // use closes the source stream whether copyToFile returns or throws, because
            // copyToFile only closes its own output. An IOException while opening, such as a
            // missing source, is logged and gives false.
            FileInputStream(srcFile).use { inputStream ->
                return copyToFile(inputStream, destFile)
            }
        } catch (e: IOException) {
            Logger.e(TAG, "Failed to copy file " + e)
        }
        return false
    }

    /**
     * 从输入流复制到目标文件
     * 会对目标文件进行覆盖写入，如果目标文件已存在，则先删除目标文件，再创建新的文件
     *
     * @param inputStream 输入流
     * @param destFile 目标文件
     * @return 是否复制成功
     */
    fun copyToFile(inputStream: InputStream?, destFile: File?): Boolean {
        if (inputStream == null || destFile == null) {
            return false
        }
        var out: FileOutputStream? = null
        try {
            // An existing destination is removed rather than truncated, so the copy always starts
            // from an empty new file.
            if (destFile.exists()) {
                if (!destFile.delete()) { // 如果无法删除目标文件，则直接返回
                    return false
                }
            }
            out = FileOutputStream(destFile)
            try {
                val buffer = ByteArray(1024 * 4)
                var read: Int
                // read returns -1 only at end of stream, so a read that returns 0 bytes keeps the
                // loop going.
                while (inputStream.read(buffer).also { read = it } >= 0) {
                    out.write(buffer, 0, read)
                }
            } finally {
                // This runs even when a read or write fails partway, so partial data is flushed
                // before the outer catch deletes the file.
                out.flush()
                try {
                    // sync pushes the bytes to the storage device; a sync failure is only logged
                    // and the copy still returns true.
                    out.fd.sync()
                } catch (e: IOException) {
                    Logger.e(TAG, "Error occurred while copy file " + e)
                }
            }
            return true
        } catch (e: IOException) {
            Logger.e(TAG, "Failed to copy file " + e)
            // After a failure the partly written destination is removed, so callers never find a
            // truncated copy under the target name.
            if (destFile.exists()) {
                destFile.delete()
            }
        } finally {
            // Only the output is closed here; the input stream stays open and belongs to the
            // caller.
            closeSilently(out)
        }
        return false
    }

    /**
     * 写文件到流
     *
     * @param srcFilePath 输入源文件路径
     * @param outputStream 输出流
     * @return boolean 是否写入成功
     */
    fun writeToFile(srcFilePath: String?, outputStream: OutputStream?): Boolean {
        var result = false
        // The path may name a file or a directory, but it must exist. If any check fails, the
        // method returns false and outputStream is never closed.
        if (!TextUtils.isEmpty(srcFilePath) && outputStream != null && isExists(srcFilePath)) {
            var inputStream: InputStream? = null
            try {
                inputStream = FileInputStream(srcFilePath)
                result = writeTo(inputStream, outputStream)
            } catch (e: Exception) {
                Logger.e(TAG, e.message, e)
            } finally {
                closeSilently(inputStream, outputStream)
            }
        }
        return result
    }

    fun writeTo(
        inputStream: InputStream?,
        outputStream: OutputStream?
    ): Boolean {
        if (inputStream == null || outputStream == null) {
            return false
        }
        try {
            val data = ByteArray(8192)
            var length: Int
            // The caller's stream is wrapped under a shadowing name, and data moves in chunks of
            // at most 8192 bytes.
            val inputStream = BufferedInputStream(inputStream)
            while (inputStream.read(data, 0, 8192).also { length = it } >= 0) {
                outputStream.write(data, 0, length)
            }
            outputStream.flush()
            return true
        } catch (e: Exception) {
            Logger.e(TAG, "writeToFile has an error $e")
        } finally {
            // Both streams are closed even on success, so an output stream passed in cannot be
            // written to again.
            closeSilently(inputStream, outputStream)
        }
        return false
    }

    /**
     * 删除路径下的文件
     *
     * @param filePath 文件路径
     * @return boolean 是否删除文件成功
     */
    fun deleteFile(filePath: String): Boolean {
        // Only non-directories that exist are removed; an empty path, a directory or a missing
        // path gives false.
        if (!TextUtils.isEmpty(filePath)) {
            val file = File(filePath)
            if (!file.isDirectory) {
                if (file.exists()) {
                    return file.delete()
                }
            }
        }
        return false
    }

    /**
     * 删除目录下的所有文件
     *
     * @param path 待删除的文件目录
     */
    fun deleteFileDir(path: String?) {
        // Removes the path and everything under it, including the folder itself, and discards the
        // boolean result.
        deleteFileDirec(File(path))
    }

    fun deleteFileDirec(file: File?): Boolean {
        // A null or missing file counts as already deleted and returns true, unlike
        // deleteFile(File), which returns false.
        if (file == null || !file.exists()) {
            return true
        }
        return if (file.isDirectory) {
            val files = file.listFiles()
            for (f in files) {
                // Each child goes through the recursive deleteFile(File), and their individual
                // results are ignored.
                deleteFile(f)
            }
            // The result is only whether the top folder could be removed, and that succeeds only
            // when every child is gone.
            file.delete()
        } else {
            file.delete()
        }
    }

    /**
     * 删除文件或文件夹
     *
     * @param dirFile 文件对象
     *
     * @return boolean 是否删除文件成功
     */
    fun deleteFile(dirFile: File): Boolean {

        // A missing path returns false.
        if (!dirFile.exists()) {
            return false
        }

        // A plain file, or an entry whose length reads 0, is deleted directly without listing
        // children.
        if (dirFile.isFile || dirFile.length() == 0L) {
            return dirFile.delete()
        }

        // listFiles gives null when the entry cannot be listed; the loop is then skipped and only
        // the final delete is tried.
        val files = dirFile.listFiles()

        if (files != null) {
            for (file in files) {
                deleteFile(file)
            }
        }
        // The folder is deleted after its children, so this returns true only when the whole tree
        // was removed.
        return dirFile.delete()
    }

    /**
     * 删除文件，或删除文件夹下的内容（文件夹本身保留）
     *
     * @param dirFile 文件对象
     * @param filter 返回 true 的文件会被保留
     * @return boolean 是否删除文件成功，文件夹始终返回 true
     */
    fun deleteFileList(dirFile: File, filter: ((File) -> Boolean)? = null): Boolean {
        if (!dirFile.exists()) {
            return false
        }
        // The filter is checked at every level before anything is deleted; a kept entry returns
        // false and nothing below it is touched.
        if (filter?.invoke(dirFile) == true) {
            return false
        }
        // Example: a folder with a.txt and keep/, where the filter accepts only keep/. a.txt is
        // deleted, keep/ is left alone, the folder stays, and the result is true whatever the
        // children returned.
        return if (dirFile.isFile || dirFile.length() == 0L) {
            dirFile.delete()
        } else {
            dirFile.listFiles()?.forEach { file ->
                deleteFileList(file, filter)
            }
            true
        }
    }

    /**
     * 文件是否存在
     *
     * @param filePath 文件路径
     * @return boolean 是否存在文件
     */
    @JvmStatic
    fun isFileExists(filePath: String?): Boolean {
        if (TextUtils.isEmpty(filePath)) {
            return false
        }
        val file = File(filePath!!)
        // Directories count as missing here, unlike isExists, which accepts them.
        return !file.isDirectory && file.exists()
    }

    fun getFileNameWithoutSuffix(fileName: String): String {
        if (TextUtils.isEmpty(fileName)) {
            Logger.e(TAG, "file name empty")
            return ""
        }
        // Returns the text before the last dot: "photo.tar.gz" gives "photo.tar", while "README"
        // and ".bashrc" both give "".
        var name = ""
        val mid = fileName.lastIndexOf('.')
        if (mid != -1) {
            name = fileName.substring(0, mid)
        }
        return name
    }

    fun createFileInCachePath(context: Context, dirName: String, fileName: String): File? {
        // The cache subfolder is created first. An existing file is returned unchanged, the
        // boolean from createNewFile is ignored, and only an IOException turns the result into
        // null.
        val cacheDir = createDirInCache(context, dirName)
        var resultFile: File? = null
        try {
            resultFile = File(cacheDir, fileName)
            if (!resultFile.exists()) {
                resultFile.createNewFile()
            }
        } catch (e: IOException) {
            Logger.e(TAG, "Error occurred while createFileInCachePath " + e);
            resultFile = null
        }
        return resultFile
    }

    fun createFileInFilesPath(context: Context, dirName: String, fileName: String): File {
        // Creation failures are not reported, so the returned File may not exist on disk.
        val resultFile = getFileInFilesPath(context, dirName, fileName)
        if (!resultFile.exists()) {
            createFileWithDirs(resultFile)
        }
        return resultFile
    }

    fun createFileWithDirs(file: File): Boolean {
        try {
            // Returns true only when this call created the file; an existing file gives false.
            if (!file.exists()) {
                val parentFile = file.parentFile
                if (parentFile != null && !parentFile.exists()) {
                    // The mkdirs result is ignored. If the parent could not be made, createNewFile
                    // throws an IOException, which is logged and gives false.
                    parentFile.mkdirs()
                }
                return file.createNewFile()
            }
        } catch (e: IOException) {
            Logger.e(TAG, "ERROR occurred while createFileInFilesPath $e")
        }
        return false
    }

    fun createPrinter(file: File): PrintWriter {
        try {
            createFileWithDirs(file)
            // The file is opened in append mode with UTF-8 and autoflush, so each println reaches
            // the file at once; the caller must close the writer.
            return PrintWriter(OutputStreamWriter(FileOutputStream(file, true), StandardCharsets.UTF_8), true)
        } catch (e: FileNotFoundException) {
            // An open failure is rethrown unchecked, so callers do not have to handle
            // FileNotFoundException.
            throw IllegalStateException(e)
        }
    }

    fun getFileInFilesPath(context: Context, dirName: String?, fileName: String): File {
        // A null or empty dirName puts the file directly in filesDir; only the path is built and
        // nothing is created.
        val resultFile = if (!TextUtils.isEmpty(dirName)) {
            File(File(context.filesDir, dirName!!), fileName)
        } else {
            File(context.filesDir, fileName)
        }
        return resultFile
    }

    fun createDirInFiles(context: Context, dirName: String?): File {
        val filesDir: File = File(getFilesPath(context), dirName)
        // The mkdirs result is not checked, so the returned folder may still be missing.
        if (!filesDir.exists()) {
            filesDir.mkdirs()
        }
        return filesDir
    }

    fun createDirInCache(context: Context, dirName: String?): File {
        val cacheDir: File = File(getCachePath(context), dirName)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    /**
     * 获取缓存目录
     *
     * @param context 上下文
     * @return String 缓存目录地址
     */
    @JvmStatic
    fun getCachePath(context: Context): String {
        return context.cacheDir.path
    }

    /**
     * 获取文件目录
     *
     * @param context 上下文
     * @return String 文件目录地址
     */
    @JvmStatic
    fun getFilesPath(context: Context): String {
        return context.filesDir.path
    }

    @JvmStatic
    fun getParentDirFormPath(filePath: String): String {
        val file = File(filePath)
        // Gives the path before the last separator, for example "/a/b/c.txt" becomes "/a/b".
        return file.parent
    }

    @JvmStatic
    fun isExists(filePath: String?): Boolean {
        // Any existing entry counts, including directories.
        return if (TextUtils.isEmpty(filePath)) {
            false
        } else File(filePath).exists()
    }

    /**
     * 重命名
     *
     * @param oldFile 旧文件
     * @param path 新文件的路径
     * @return 是否重命名成功
     */
    fun rename(oldFile: File?, path: String?): Boolean {
        if (oldFile == null) {
            return false
        }
        if (!oldFile.exists()) {
            return false
        }
        if (TextUtils.isEmpty(path)) {
            return false
        }
        val newFile = File(path)
        // An existing target makes this return false, so nothing is ever overwritten; renameTo
        // also fails when moving across file systems.
        return !newFile.exists() && oldFile.renameTo(newFile)
    }

    /**
     * 获取内部存储可用容量
     *
     * @return 可用容量（字节）
     */
    fun getInternalAvailableSize(): Long {
        // This measures the data partition, and availableBlocks counts only the blocks that apps
        // may use. Example: 1,000,000 blocks × 4096 bytes gives 4,096,000,000 bytes.
        val stat = StatFs(Environment.getDataDirectory().path)
        val blockSize = stat.blockSizeLong
        // Available blocks * size per block = available size
        return stat.availableBlocksLong * blockSize
    }

    fun printAllFilesInDir(dir: File?, tag: String) {
        // Walks the tree depth-first and logs the absolute path of each regular file; empty
        // folders produce no output.
        if (dir == null || !dir.exists()) {
            Logger.e(tag, "dir is null or not exists, %s", dir)
            return
        }
        if (dir.isDirectory) {
            val listFiles = dir.listFiles()
            if (listFiles.size == 0) {
                return
            }
            for (f in listFiles) {
                printAllFilesInDir(f, tag)
            }
        } else if (dir.isFile) {
            Logger.i(tag, "file:%s", dir.absolutePath)
        } else {
            Logger.e(
                tag,
                "the file is not a direction or a file, may be hide, %s",
                dir
            )
        }
    }

    private fun writeFile(filePath: String?, stream: InputStream): Boolean {
        // Writes over the file rather than appending.
        return writeFile(filePath, stream, false)
    }

    private fun writeFile(filePath: String?, stream: InputStream, append: Boolean): Boolean {
        // A null path becomes a null File, which the public overload rejects with false.
        return writeFile(filePath?.let { File(it) }, stream, append)
    }

    fun writeFile(file: File?, stream: InputStream?): Boolean {
        return writeFile(file, stream, false)
    }

    fun writeStrToFile(filePath: String, sourceStr: String) {
        // The text is encoded as UTF-8 and written over any existing content; the success flag is
        // dropped.
        val srcStream = ByteArrayInputStream(sourceStr.toByteArray(StandardCharsets.UTF_8))
        writeFile(filePath, srcStream);
    }

    /**
     * 写文件
     *
     * @param file 目标文件
     * @param stream 输入流
     * @param append 是否追加写入
     * @return 是否写入成功
     */
    @JvmStatic
    fun writeFile(file: File?, stream: InputStream?, append: Boolean): Boolean {
        if (file == null) {
            return false
        }
        var o: OutputStream? = null
        try {
            // Creates the parent folder taken from the path without checking the result, so a
            // folder that cannot be made surfaces as an IOException from the FileOutputStream
            // constructor below.
            makeDirs(file.absolutePath)
            o = FileOutputStream(file, append)
            val data = ByteArray(1024)
            var length: Int
            while (stream!!.read(data).also { length = it } != -1) {
                o!!.write(data, 0, length)
            }
            o!!.flush()
            return true
        } catch (e: IOException) {
            Logger.e("", e)
        } finally {
            // Closes the output and also the caller's input stream, whether the write succeeded or
            // failed.
            closeSilently(o, stream)
        }
        return false
    }

    /**
     * 首先检查文件对应的文件夹是否存在，如果不存在就新建一个文件夹
     *
     * @param filePath 文件路径
     * @return 是否成功
     */
    fun makeDirs(filePath: String?): Boolean {
        // Example: "/data/x/a.txt" gives "/data/x". A bare "a.txt" has no separator, so it yields
        // "" and the method returns false without creating anything.
        val folderName = getFolderName(filePath)
        if (TextUtils.isEmpty(folderName)) {
            return false
        }
        val folder = File(folderName)
        // True when the folder already exists as a directory, or when mkdirs creates it.
        return folder.exists() && folder.isDirectory || folder.mkdirs()

    }

    /**
     * 获取文件夹名称
     *
     * @param filePath 文件路径
     * @return 文件夹名称，路径为空时原样返回
     */
    fun getFolderName(filePath: String?): String? {
        if (TextUtils.isEmpty(filePath)) {
            return filePath
        }
        val filePosi = filePath!!.lastIndexOf(File.separator)
        // Cuts at the last separator, so "/a/b.txt" gives "/a" and "b.txt" gives "".
        return if (filePosi == -1) "" else filePath.substring(0, filePosi)
    }

    /**
     * Both readObject overloads lock the FileUtils object, so reads from different threads run one
     * at a time.
     */
    @Synchronized
    fun readObject(dirPath: String, fileName: String): Serializable? {
        return readObject(dirPath + File.separator + fileName)
    }

    /**
     * 读取序列化对象
     *
     * @param path 对象路径
     * @return 序列化对象
     */
    @Synchronized
    fun readObject(path: String): Serializable? {
        val file = File(path)
        // A missing file gives null without any log.
        if (!file.exists()) {
            return null
        }
        var reObj: Serializable? = null
        var `in`: ObjectInputStream? = null
        var o: FileInputStream? = null
        try {
            o = FileInputStream(file)
            `in` = ObjectInputStream(o)
            reObj = `in`.readObject() as Serializable
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            // Corrupt data, a missing class or an object that fails the cast are printed and give
            // null, the same result as a missing file.
            e.printStackTrace()
        } finally {
            closeSilently(o, `in`)
        }
        return reObj
    }

    @Throws(JsonSyntaxException::class, JsonIOException::class, FileNotFoundException::class)
    inline fun <reified T> readBean(gson: Gson, path: String): T {
        val inputStream = FileInputStream(path)
        val inputStreamReader = InputStreamReader(inputStream)
        try {
            return gson.fromJson(inputStreamReader, T::class.java)
        } finally {
            closeSilently(inputStreamReader)
        }
    }

    fun loadFromFile(filePath: String?): String? {
        // A null or empty path, a missing file or a read error all give null. The text is read
        // whole as UTF-8.
        if (filePath.isNullOrEmpty()) return null
        val file = File(filePath)
        if (!file.exists()) return null
        return try {
            file.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun clearApplicationData(
        context: Context,
        filter: ((File) -> Boolean)? = null,
        vararg filePath: String
    ) {
        // The cache, databases, shared_prefs, mmkv and files folders are always included; the
        // external cache is added only when storage is mounted.
        val filesToDelete = arrayOf(
            context.cacheDir,
            getDatabaseDir(context),
            getSharedPrefDir(context),
            getMMKVRootDirFile(context),
            File(getFilesPath(context))
        ) + arrayOf(getExternalCacheFile(context)).filterNotNull()

        // A top-level folder the filter accepts is kept whole. Otherwise its contents are removed
        // while the folder itself stays, and the filter still protects nested entries.
        filesToDelete.forEach { file ->
            if (filter?.invoke(file) == true) {
                Logger.i("Keep file($file) without deleting")
            } else {
                val success = deleteFileList(file, filter)
                Logger.i("Delete file($file) ${if (success) "success" else "fail"}")
            }
        }

        // Extra paths go through deleteFile(String), which removes only non-directories and
        // ignores folders.
        filePath.forEach { deleteFile(it) }
    }

    /**
     * 清除Android/data/packageName/cache目录
     */
    fun cleanExternalCache(context: Context) {
        val cacheDir = getExternalCacheFile(context)
        // Unlike the clear routines, this removes the external cache folder itself, not only its
        // contents.
        cacheDir?.let { deleteFile(it) }
    }


    fun getExternalCacheFile(context: Context): File? {
        // externalCacheDir is queried only when storage is MEDIA_MOUNTED; read-only or absent
        // storage gives null.
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            context.externalCacheDir
        } else {
            null
        }
    }

    /**
     * Falls back to the filesDir path string for dir; with a null dir and no external storage the
     * result is null.
     */
    fun getExternalFilesDirPath(dir: String?) = getApplication().getExternalFilesDir(dir)?.absolutePath
        ?: dir?.let { getFilesDirFile(it) }

    fun getExternalFilesFile(name: String): String {
        // Example: "x.txt" gives "<external files>/x.txt", or "<filesDir>/x.txt" when there is no
        // external folder; neither file is created.
        return getApplication().getExternalFilesDir(null)?.absolutePath?.let {
            "$it${File.separator}$name"
        } ?: getFilesDirFile(name)
    }

    fun getFilesDirFile(file: String): String = getApplication().filesDir.absolutePath + File.separator + file

    fun clearSpFile(
        context: Context,
        filter: ((File) -> Boolean)? = null,
        vararg filePath: String
    ) {
        // This is the same pass as clearApplicationData, limited to cache, shared_prefs, mmkv and
        // external cache, so databases and the files folder are left alone.
        val filesToDelete = arrayOf(
            context.cacheDir,
            getSharedPrefDir(context),
            getMMKVRootDirFile(context)
        ) + arrayOf(getExternalCacheFile(context)).filterNotNull()

        filesToDelete.forEach { file ->
            if (filter?.invoke(file) == true) {
                Logger.i("clearSpFile Keep file($file) without deleting")
            } else {
                val success = deleteFileList(file, filter)
                Logger.i("clearSpFile Delete file($file) ${if (success) "success" else "fail"}")
            }
        }

        filePath.forEach { deleteFile(it) }
    }

    /**
     * 判断是否为双应用形态
     *
     * @return 当前始终返回 false
     */
    fun isDualAppInstallation(): Boolean {
        Logger.i(TAG, "isDualAppInstallation come")
        val application = getApplication()
        // On newer Android versions, package visibility rules limit which packages this list
        // contains.
        val installedPackages = application.packageManager?.getInstalledPackages(0)
        installedPackages?.forEach {
            if (it.packageName == WEARABLE_PAKAGE_NAME) {
                Logger.i(
                    TAG,
                    "isDualAppInstallation packageName is wearable versionName is " + it.versionName
                )
                // 版本判断的结果未被使用
                it.versionName.orEmpty().startsWith("2") || it.versionName.orEmpty().startsWith("9")
            }
        }
        return false
    }

    /**
     * 获取指定路径下的文件列表
     *
     * @param path 外部文件目录下的子目录名
     * @return 文件绝对路径列表，目录不可用时返回 null
     */
    fun getFileList(path: String): List<String>? {
        // The platform creates the named subfolder when external storage is available; listFiles
        // gives null if the folder is unavailable.
        val files = getApplication().getExternalFilesDir(path)?.listFiles()
        if (files == null) {
            Logger.i(TAG, "files is null")
            return null
        }
        val fileList: List<String> = ArrayList()
        // The order of the returned paths follows listFiles, which is not sorted.
        files.forEach {
            fileList.add(it.absolutePath)
        }
        return fileList
    }
}
