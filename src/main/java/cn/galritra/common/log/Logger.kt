/*
 * Sets up the app-wide XLog pipeline and offers tagged level methods on top of it. init must run
 * before any other call: it sets the level (ALL in debug builds, INFO otherwise), rewrites every
 * tag to tag_pid_tid, and prints to logcat and to a per-process file. The d/i/w/e overloads that
 * take args build a logger for the given tag and pass the args to XLog for formatting; a
 * formatting failure is caught and routed to handleLogException so that logging never throws. The
 * overloads without a tag use "weld".
 */
package cn.galritra.common.log

import android.os.Process
import android.util.Log
import cn.galritra.common.BuildConfig
import cn.galritra.common.extensions.application
import cn.galritra.common.extensions.getProcessName
import cn.galritra.common.utils.AppUtil
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.FormatFlagsConversionMismatchException
import java.util.Locale
import java.util.Objects
import java.util.UnknownFormatConversionException

object Logger {

    /**
     * sIsDebug and sAppTag change only through setup; until then loggable depends only on
     * Log.isLoggable for tag "Logger".
     */
    private var sIsDebug = false
    private var sAppTag = "Logger"
    private val mTag = "weld"
    private val dataFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA) }

    private val isDebug = BuildConfig.DEBUG

    /**
     * Computed again on each access, and each access writes the chosen path to logcat; it falls
     * back to filesDir/log when external files storage is unavailable.
     */
    val logFilePath
        get() = run {
            val logFilePath = application.getExternalFilesDir("log")?.absolutePath
                ?: application.filesDir.absolutePath + File.separator + "log"
            Log.d(mTag, "logFilePath() returned: $logFilePath")
            logFilePath
        }

    fun init() {

        // The interceptor runs before both printers, so a tag "weld" in process 1234 on thread
        // 5678 becomes "weld_1234_5678" in logcat and in the file.
        val config = LogConfiguration.Builder()
            .logLevel(if (isDebug) LogLevel.ALL else LogLevel.INFO)
            .tag(mTag)
            .addInterceptor { log ->
                log.tag = String.format(
                    "%s_%d_%d",
                    log.tag,
                    Process.myPid(),
                    Process.myTid()
                )
                log
            }
            .build()

        val consolePrinter = AndroidPrinter()      // Printer that print the log using android.util.Log
        // Each process gets its own file, e.g. weld.main.log or weld.remote.log; each file line
        // reads time|versionName|level letter|tag|message, and the rollover keeps at most one
        // backup.
        val filePrinter = FilePrinter              // Printer that print the log to the file system
            .Builder(logFilePath)        // Specify the path to save log file
            .fileNameGenerator(
                ChangelessFileNameGenerator("$mTag.${getProcessName()}.log")
            )
            .backupStrategy(FileSizeBackupStrategy2(logFileSize, 1))
            .flattener { timeMillis, level, tag, message ->
                String.format(
                    "%s|%s|%s|%s|%s",
                    dataFormat.format(timeMillis),
                    AppUtil.getVersionName(),
                    LogLevel.getShortLevelName(level),
                    tag, message
                )
            }
            .build()
        XLog.init(config, consolePrinter, filePrinter)
    }

    /**
     * Takes the part after the last ':' in the process name, so "pkg:remote" gives "remote"; a
     * name without ':' or a null name gives "main".
     */
    private fun getProcessName() =
        ((application.getProcessName()?.split(":")) ?: emptyList()).let {
            if (it.count() > 1) {
                it[it.lastIndex]
            } else "main"
        }

    private val logFileSize: Long
        get() {
            return if (isDebug) {
                // Because 1024.toLong() is evaluated first, the product is Long: 16777216 bytes in
                // debug and 8388608 bytes in release.
                16 * 1024 * 1024.toLong()
            } else {
                8 * 1024 * 1024.toLong()
            }
        }

    @JvmName("v")
    fun v(tag: String = mTag, msg: String) {
        // Uses the global XLog tag, so the tag passed in appears only inside the message text, as
        // "tag msg".
        XLog.v("%s %s", tag, msg)
    }

    @JvmStatic
    @JvmName("d")
    fun d(tag: String = mTag, msg: String, vararg args: Any?) {
        val logger = XLog.tag(tag).build()
        // Without args, msg goes through unformatted, so a literal '%' in it cannot cause a format
        // error.
        if (args.isEmpty()) {
            logger.d(msg)
        } else {
            try {
                logger.d(msg, *args)
            } catch (e: Exception) {
                handleLogException(logger, e)
            }
        }
    }

    @JvmStatic
    @JvmName("i")
    fun i(tag: String = mTag, msg: String, vararg args: Any?) {
        val logger = XLog.tag(tag).build()
        if (args.isEmpty()) {
            logger.i(msg)
        } else {
            try {
                logger.i(msg, *args)
            } catch (e: Exception) {
                handleLogException(logger, e)
            }
        }
    }

    @JvmStatic
    @JvmName("w")
    fun w(tag: String = mTag, msg: String, vararg args: Any?) {
        val logger = XLog.tag(tag).build()
        if (args.isEmpty()) {
            logger.w(msg)
        } else {
            try {
                logger.w(msg, *args)
            } catch (e: Exception) {
                handleLogException(logger, e)
            }
        }
    }

    /**
     * Only flag-mismatch and unknown-conversion errors are logged, with a new RuntimeException
     * whose stack points here; any other exception, including other format errors, is only printed
     * to stderr.
     */
    private fun handleLogException(log: com.elvishew.xlog.Logger, e: Exception) {
        when (e) {
            is FormatFlagsConversionMismatchException, is UnknownFormatConversionException -> {
                log.e("log format exception", RuntimeException())
            }
            else -> e.printStackTrace()
        }
    }

    @JvmStatic
    @JvmName("w")
    fun w(tag: String = mTag, msg: String, e: Throwable) {
        XLog.tag(tag).build().w(msg, e)
    }

    @JvmStatic
    @JvmName("e")
    fun e(tag: String = mTag, msg: String, vararg args: Any?) {
        val logger = XLog.tag(tag).build()
        if (args.isEmpty()) {
            logger.e(msg)
        } else {
            try {
                logger.e(msg, *args)
            } catch (e: Exception) {
                handleLogException(logger, e)
            }
        }
    }

    @JvmStatic
    @JvmName("e")
    fun e(tag: String = mTag, msg: String, e: Throwable) {
        XLog.tag(tag).build().e(msg, e)
    }

    fun verboseLoggable(): Boolean {
        return loggable(Log.VERBOSE)
    }

    fun debugLoggable(): Boolean {
        return loggable(Log.DEBUG)
    }

    fun infoLoggable(): Boolean {
        return loggable(Log.INFO)
    }

    /**
     * 请利用此方法初始化所有的debug开关
     *
     * @param appTag  全局的appName
     * @param isDebug 是否是调试模式
     */
    private fun setup(appTag: Any, isDebug: Boolean) {
        sAppTag = parseTag(Objects.requireNonNull(appTag))
        sIsDebug = isDebug
    }


    /**
     * 根据传入的对象来解析Tag
     */
    private fun parseTag(tag: Any): String {
        return if (tag is Class<*>) {
            (tag as Class<*>).simpleName
        } else tag.toString()

    }

    /**
     * 判断是否loggable
     *
     * @param level 日志等级Log.VERBOSE, Log.DEBUG, Log.INFO.....
     */
    private fun loggable(level: Int): Boolean {
        // Returns true for every level while sIsDebug is set; otherwise the decision follows the
        // system log property for sAppTag.
        return sIsDebug || Log.isLoggable(sAppTag, level)
    }

    @JvmName("v")
    fun v(msg: String, vararg args: Any?) {
        // With args, formats before handing on, and a format error here is not caught.
        v(mTag, if (args.isEmpty()) msg else String.format(msg, *args))
    }

    @JvmStatic
    @JvmName("d")
    fun d(msg: String, vararg args: Any?) {
        d(mTag, msg, *args)
    }

    @JvmStatic
    @JvmName("i")
    fun i(msg: String, vararg args: Any?) {
        i(mTag, msg, *args)
    }

    @JvmName("w")
    fun w(msg: String, vararg args: Any?) {
        w(mTag, msg, *args)
    }


    fun w(msg: String, e: Throwable) {
        w(mTag, msg, e)
    }

    @JvmStatic
    @JvmName("e")
    fun e(msg: String, vararg args: Any?) {
        e(mTag, msg, *args)
    }

    @JvmStatic
    @JvmName("e")
    fun e(msg: String, e: Throwable?) {
        XLog.tag(mTag)
            .build()
            .e(msg, e)
    }

    /**
     * Returns the full stack trace as text; if writing it fails, returns that failure's message
     * instead, which may be null.
     */
    fun getThrowableString(e: Throwable) = try {
        StringWriter().let {
            PrintWriter(it, true).also { printWriter ->
                e.printStackTrace(printWriter)
            }.flush()
            it.flush()
            it.toString()
        }
    } catch (ex: Exception) {
        ex.message
    }

    /**
     * @param tag 传入的tag
     */
    private fun isPriorityTag(tag: String) = false

    fun Logger() {}
}
