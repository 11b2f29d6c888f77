/*
 * Sets up process-wide services when the application starts: the app reference, logging, a crash
 * handler and the log download folder name. It starts a cactus keep-alive service only on devices
 * whose manufacturer matches none of the listed brands. It also supplies a default WorkManager
 * configuration on demand.
 */
package cn.galritra.weld

import android.app.Application
import android.os.Build
import androidx.work.Configuration
import cn.galritra.common.log.JsLogger
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.DownloadManager
import com.gyf.cactus.ext.cactus

class WeldApplication : Application(), Configuration.Provider {
    val TAG = "WeldApplication"

    // No androidx.startup provider in the manifest: WorkManager (MyWorker) starts on demand from here.
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // This runs first because other code reaches the Application through AppUtil.getApp().
        AppUtil.init(this)
        Logger.init()
        JsLogger.setupLog(applicationContext)
        // Crashes on any thread go to AppCrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(AppCrashHandler(this))
        setupCactus()

        DownloadManager.folderName = getString(R.string.log_out_folder)
    }

    fun setupCactus() {
        // 不开启保活的手机品牌
        val brands = listOf("xiaomi", "huawei", "oppo", "vivo", "samsung", "honor")
        // 获取当前手机品牌名称小写
        val brand = Build.MANUFACTURER.lowercase()
        // The match is a substring test, so a manufacturer of "HUAWEI" lowercases to "huawei",
        // matches, and skips keep-alive.
        val found = brands.any { brand.contains(it) }
        // 是否需要进行保活操作
        if (!found) {
            Logger.i(TAG, "开启保活 $brand")
            // The keep-alive runs with a fixed title, empty content and empty callbacks.
            cactus {
                title = "焊接机器人"
                content = ""
                addCallback({

                }) {

                }
            }

        } else {
            Logger.i(TAG, "不开启保活 $brand")
        }
    }
}
