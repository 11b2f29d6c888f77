/*
 * Decides where the app starts. When DeviceManager reports a connecting device, it forwards to
 * WebActivity or MainActivity and finishes. Otherwise it asks for location permissions and shows
 * ToolSelectContent only once all of them are granted. Each resume clears DeviceManager,
 * PermissionManager and LiveDataBus state and closes every other activity, so landing here acts as
 * a reset. startSplashActivity does the same resets and relaunches this screen as the only
 * activity in a new task.
 */
package cn.galritra.weld

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import cn.galritra.common.app.XActivityManager
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.ToastUtil
import cn.galritra.connect.DeviceManager
import cn.galritra.weld.account.PermissionManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

class SplashActivity : BaseActivity() {
    private val TAG = "MainActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i(TAG, "onCreate")
        if (DeviceManager.hasConnectingDevice()) {
            // The robot-settings check wins over MainActivity. Each branch returns after finish()
            // so no permission request starts on a finishing activity.
            if (DeviceManager.isShowRobotSettings()) {
                startActivity(Intent(this, WebActivity::class.java))
                finish()
                return
            }
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        // Content is set only inside the grant callback, so the screen stays empty until the
        // permission result arrives.
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .permission(Permission.ACCESS_COARSE_LOCATION).request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // On a partial grant only a toast is shown and no content is set, so the
                    // screen stays empty.
                    if (!allGranted) {
                        ToastUtil.showToast("获取部分权限成功，但部分权限未正常授予")
                        return
                    }
                    setContent {
                        ToolSelectContent()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // Both branches open the system permission page for the denied permissions
                    // through the application context. Only the toast text differs.
                    if (doNotAskAgain) {
                        ToastUtil.showLongToast("被永久拒绝授权，请手动授予权限")
                        XXPermissions.startPermissionActivity(applicationContext, permissions)
                    } else {
                        ToastUtil.showLongToast("获取权限失败,请手动授予权限")
                        XXPermissions.startPermissionActivity(applicationContext, permissions)
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Because finish() inside onCreate skips onResume, these resets run only when this screen
        // actually stays in front.
        DeviceManager.reset()
        PermissionManager.reset()
        LiveDataBus.reset()
        XActivityManager.closeAllExcept(this)
    }

    companion object {
        fun startSplashActivity(activity: Activity) {
            DeviceManager.reset()
            PermissionManager.reset()
            LiveDataBus.reset()
            val intent = Intent(activity, SplashActivity::class.java)
            // CLEAR_TASK only takes effect together with NEW_TASK. Combined, they wipe the current
            // task so the splash becomes its single activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
