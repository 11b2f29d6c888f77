/*
 * Answers process and app-state questions for an Application: which process is running, whether it
 * is the main or a named process, and whether the app is in the foreground or background. The name
 * comes from the API 28 static method when available. Otherwise it comes from ActivityThread by
 * reflection, then from ActivityManager's running-process list matched on this pid. It also
 * exposes AppUtil's Application as a function and a property, and launches a package's launcher
 * activity.
 */
package cn.galritra.common.extensions

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.text.TextUtils
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil

/**
 * Obtain the currently running process
 */
fun Application.getProcessName(): String? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Application.getProcessName()
    }
    // Reflection is tried first. The ActivityManager scan runs only when reflection yields null,
    // including when it threw and was logged.
    var processName = getCurrentProcessNameByActivityThread()
    if (processName == null) {
        processName = getCurrentProcessNameByActivityManager(this)
    }
    return processName
}

private fun getCurrentProcessNameByActivityThread(): String? {
    var processName: String? = null
    @SuppressLint("PrivateApi") try {
        val declaredMethod = Class.forName(
            "android.app.ActivityThread",
            false,
            Application::class.java.classLoader
        ).getDeclaredMethod("currentProcessName")
        declaredMethod.isAccessible = true
        // currentProcessName is static, so invoke takes a null receiver. Any non-String result
        // leaves the name null.
        val invoke = declaredMethod.invoke(null)
        if (invoke is String) {
            processName = invoke
        }
    } catch (e: Throwable) {
        Logger.e("can't get process name because $e")
    }
    return processName
}

private fun getCurrentProcessNameByActivityManager(app: Application): String? {
    val pid = Process.myPid()
    var processName: String? = null
    val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningAppList = am.runningAppProcesses
    if (runningAppList != null) {
        for (processInfo in runningAppList) {
            // The first entry whose pid equals Process.myPid() wins. A null list or no match
            // returns null.
            if (processInfo.pid == pid) {
                processName = processInfo.processName
                break
            }
        }
    }
    return processName
}


fun getApplication(): Application {
    return AppUtil.getApp()
}

fun Application.isMainProcess(): Boolean {
    // A null process name never equals packageName, so it counts as not the main process.
    return this.getProcessName() == this.packageName
}

fun Application.isSameProcess(process: String): Boolean {
    // A leading colon marks a private process suffix: with package com.x, ":push" becomes
    // "com.x:push". Other names are compared as given.
    val prName = if (process.startsWith(":")) this.packageName + process else process
    return prName == getProcessName()
}

fun Context.getSafeContext(): Context = if (this is Application) this else this.applicationContext

/**
 * Determine whether the application is running in the foreground
 */
fun Application.isForeground(): Boolean {
    val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningTasks = activityManager.getRunningTasks(1)
    if (runningTasks == null || runningTasks.isEmpty()) {
        return false
    }
    val topActivity = runningTasks[0].topActivity
    val packageName = topActivity?.packageName
    // Only the top activity of the single most recent task is checked. A missing task or a null
    // package gives false.
    return !TextUtils.isEmpty(packageName) && packageName == this.packageName
}

/**
 * Determine whether the application is running in the background
 */
fun Application.isBackground(): Boolean {
    val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val appProcesses = activityManager.runningAppProcesses
    var isBackground = true
    for (appProcess in appProcesses) {
        if (appProcess.processName == this.packageName) {
            // Only FOREGROUND and VISIBLE importance count as not background. If no process
            // matches packageName, the result stays true.
            isBackground = when (appProcess.importance) {
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND -> false
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE -> false
                else -> true
            }
        }
    }
    return isBackground
}

fun Context.startAppDefault(packageName: String) {
    // NEW_TASK lets this start from a non-Activity Context. If the package has no launch intent,
    // nothing is started.
    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
    }
    launchIntent?.let { startActivity(it) }
}

// JvmName: the getter would clash with getApplication() above.
@get:JvmName("application")
val application: Application
    get() = getApplication()
