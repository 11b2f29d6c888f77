/*
 * Requests the manage-external-storage permission through XXPermissions. Once it is fully granted,
 * the action sets showExportLogDialog to true and copies the log file out, then clears the flag in
 * the copy callback. A partial grant only shows a toast. A denial shows a toast and opens the
 * system permission screen so the user can grant the permission by hand.
 */
package cn.galritra.weld.settings

import android.app.Activity

import androidx.compose.runtime.MutableState

import cn.galritra.common.log.JsLogger
import cn.galritra.common.utils.ToastUtil
import cn.galritra.weld.R

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

internal class RequestStoragePermissionAction(
    private val activity: Activity,
    private val showExportLogDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        XXPermissions.with(activity).permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // A partial grant returns here, so the export dialog is never shown and no log
                    // is copied.
                    if (!all) {
                        ToastUtil.showToast("获取部分权限成功，但部分权限未正常授予")
                        return
                    }

                    // 导出log日志
                    showExportLogDialog.value = true
                    JsLogger.copyLogFileToRootAuboFolder(activity) {
                        ToastUtil.showToast("导出日志至${activity.getString(R.string.log_out_folder)}文件夹成功")
                        showExportLogDialog.value = false
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // Both branches open the permission screen. Only the toast text differs
                    // between a permanent denial and a one-time denial.
                    if (never) {
                        ToastUtil.showLongToast("被永久拒绝授权，请手动授予权限")
                        XXPermissions.startPermissionActivity(activity, permissions)
                    } else {
                        ToastUtil.showLongToast("获取权限失败,请手动授予权限")
                        XXPermissions.startPermissionActivity(activity, permissions)
                    }
                }
            })
    }
}
