/*
 * Shows the page served on port 8090 of the connected device's ip in a web view, and routes the
 * bridge's requests to native actions: file picking, finishing, the splash screen and back
 * presses. The robot-settings flag set on create decides what finishing does: while it is set,
 * finish() clears it, reconnects and brings MainActivity forward. Screen size and the last
 * keyboard height are written to default preferences.
 */
package cn.galritra.weld

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import cn.galritra.common.Constant
import cn.galritra.common.log.Logger
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.DeviceManager
import cn.galritra.jsbridge.AuboBridge
import cn.galritra.weld.settings.SettingInfoCacher

/**
 * Robot settings: the controller's own web page in a web view with the auboJsBridge bridge. Leaving it
 * (page close or finish request) reconnects and reopens the main screen; the bridge's search action goes
 * back to the search screen.
 */
class WebActivity : BaseActivity() {
    private val TAG = "WebActivity"
    private lateinit var webView: WebView
    private var bridge: AuboBridge? = null
    /**
     * The page's pending file-chooser callback, or null while no picker is open.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, so any finish() from here on takes the reconnect path.
        DeviceManager.setShowRobotSettings(true)
        val ip = DeviceConnectManager.getInstance().ip
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        prefs.edit().putInt(Constant.SCREEN_WIDTH_PX, resources.displayMetrics.widthPixels)
            .putInt(Constant.SCREEN_HEIGHT_PX, resources.displayMetrics.heightPixels).apply()
        webView = WebView(this)
        setContentView(webView)
        ViewCompat.setOnApplyWindowInsetsListener(webView) { _, insets ->
            val keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // Zero means the keyboard is hidden, so only a shown keyboard overwrites the stored
            // height.
            if (keyboardHeight > 0) prefs.edit().putInt(Constant.SOFT_KEYBOARD_HEIGHT, keyboardHeight).apply()
            insets
        }
        bridge = webView.config(this, { Logger.i(TAG, "dashboard loaded") }) { callback, params ->
            filePathCallback?.onReceiveValue(null)
            // Any earlier request still waiting was answered with null just above, so the page's
            // old callback is not left pending.
            filePathCallback = callback
            params?.createIntent()?.let { startActivityForResult(it, REQUEST_FILE_CHOOSER) }
            true
        }
        bridge?.ip = ip
        // The cached setting info wins; the stored ARCS_VERSION preference is the fallback, and an
        // empty string when neither exists.
        bridge?.arcsversion = SettingInfoCacher.getInstance().settingInfo?.arcsVersion
            ?: getSharedPreferences("ARCS_VERSION", Context.MODE_PRIVATE).getString("ARCS_VERSION", "")
        bridge?.setOnRequestFinishCurrentActivity { finish() }
        bridge?.setOnRequestToSplashActivity {
            // Cleared before leaving, so if this activity is finished later it skips the reconnect
            // and MainActivity start.
            DeviceManager.setShowRobotSettings(false)
            SplashActivity.startSplashActivity(this)
        }
        bridge?.setOnH5LoadStatusListener { Logger.i(TAG, "H5 finish load") }
        // Back presses go to the bridge instead of the default handling, which would finish the
        // activity.
        onBackPressedDispatcher.addCallback(this) { bridge?.onBackPressed() }
        webView.loadUrl("http://$ip:8090/")
    }

    override fun onResume() {
        super.onResume()
        bridge?.onActivityResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // parseResult yields null when the picker was cancelled, so the page gets no file.
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            // Cleared so a later result does not answer this callback a second time.
            filePathCallback = null
        }
    }

    /** Ping-pong was stopped and the link reset before this page opened: leaving it starts the main flow again. */
    override fun finish() {
        if (DeviceManager.isShowRobotSettings()) {
            DeviceManager.setShowRobotSettings(false)
            DeviceConnectManager.getInstance().connect(DeviceConnectManager.getInstance().ip)
            // If MainActivity is already in the task, CLEAR_TOP closes every activity above it,
            // this one included.
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        super.finish()
    }

    override fun onDestroy() {
        bridge?.recycle()
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_FILE_CHOOSER = 1

        fun startWebActivity(activity: Activity) {
            activity.startActivity(Intent(activity, WebActivity::class.java))
        }
    }
}
