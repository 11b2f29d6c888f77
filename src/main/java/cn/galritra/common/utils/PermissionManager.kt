/*
 * Opens a settings page where the user can change this app's permissions, and checks or requests
 * external storage write access. openPermissionEditorPage tries the MIUI security center
 * permission editor first and falls back to the standard app details screen.
 * checkPermissionWriteExternalStorage chooses between all-files access and the runtime permission
 * by API level.
 */
package cn.galritra.common.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.galritra.common.log.Logger

import java.util.Objects

import kotlin.jvm.JvmStatic

object PermissionManager {

    private const val TAG = "PermissionManager"

    private const val ACTION_APP_DETAIL_2 = "android.settings.APPLICATION_DETAILS_SETTINGS"

    /**
     * Returns true only once startActivity has run. An unavailable fallback intent, or any
     * exception while building or starting the intents, gives false.
     */
    fun openPermissionEditorPage(context: Context): Boolean {
        try {
            val context = context!!
            var intent = getPermissionEditorIntent(context)
            // The fallback is used when UIUtils.isIntentAvailable rejects the editor intent.
            if (!UIUtils.isIntentAvailable(context, intent)) {
                Logger.d(TAG, "can't open miui permission editor page, intent = %s", intent.toUri(0))
                intent = getAppDetailSettingsIntent(context)!!
                if (!UIUtils.isIntentAvailable(context, intent)) {
                    Logger.e(TAG, "can't open app detail settings, intent = %s", intent.toUri(0))
                    return false
                }
            }
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
            Logger.d(TAG, "can't open permission editor page", e)
        }
        return false
    }

    /**
     * Explicit intent to the security center package, carrying this app's package name in the
     * editor's extra.
     */
    private fun getPermissionEditorIntent(context: Context): Intent {
        val pkg = Objects.requireNonNull(context).packageName
        return Intent(ACTION_APP_PERMISSION_EDITOR).putExtra(EXTRA_PACKAGE_NAME_PREM_EDITOR, pkg)
                .setPackage(PKG_MIUI_SECURITY_CENTER)
    }

    private const val EXTRA_PACKAGE_NAME = "package_name"
    private const val ACTION_APP_DETAIL = "miui.intent.action.APP_MANAGER_APPLICATION_DETAIL"

    private const val PERMISSION_AUTO_START = "auto_start"

    private fun getAppDetailSettingsIntent(context: Context): Intent? {
        val pkg = Objects.requireNonNull(context).packageName
        val intent = Intent(ACTION_APP_DETAIL_2)
        // Builds a package:<own package name> uri that tells the settings screen which app's
        // details to show.
        intent.data = Uri.fromParts("package", pkg, null)
        return intent
    }

    private const val PKG_MIUI_SECURITY_CENTER = "com.miui.securitycenter"
    private const val ACTION_APP_PERMISSION_EDITOR = "miui.intent.action.APP_PERM_EDITOR"
    private const val EXTRA_PACKAGE_NAME_PREM_EDITOR = "extra_pkgname"

    @JvmStatic
    fun checkPermissionWriteExternalStorage(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                //跳转开关页面
                activity.startActivityForResult(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), 101)
                return false
            } else {
                return true
            }
        } else {
            val hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            if (hasPermission) {
                Logger.d("DownloadManager", "checkPermissionWriteExternalStorage, hasPermission == true")
                return true
            } else {
                Logger.e("DownloadManager", "checkPermissionWriteExternalStorage, hasPermission == false")
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    1000
                )
                return false
            }
        }
    }
}
