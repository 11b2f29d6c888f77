/*
 * Shows the same bundled production-data page through the Accompanist WebView composable, whose
 * remembered state holds the asset URL. In onCreated it enables JavaScript, forwards page console
 * output to the log and creates the bridge for the hosting Activity. It gives the bridge the
 * device IP, ARCS version and callbacks. A report request fetches the production report, a finish
 * request closes the Activity, and a splash request posts true on the main-activity bus key.
 * onDispose recycles the bridge that onCreated stored.
 */
package cn.galritra.weld.productiondata

import android.app.Activity
import android.content.Context
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cn.galritra.common.Constant
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.log.Logger
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.jsbridge.AuboBridge
import cn.galritra.weld.config
import cn.galritra.weld.settings.SettingInfoCacher
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

@Composable
fun ScreenProductionData() {
    val ip = DeviceConnectManager.getInstance().ip
    // Both onCreated and onDispose capture this variable, which is how onDispose reaches the
    // bridge to recycle it.
    var bridge: AuboBridge? = null
    var arcsversion = SettingInfoCacher.getInstance().settingInfo?.arcsVersion

    val info = LocalContext.current
    val sharedPreferences = info.getSharedPreferences("ARCS_VERSION", Context.MODE_PRIVATE)
    var code by remember {
        mutableStateOf(0)
    }

    // The WebView loads the URL from this state, not from a direct loadUrl call.
    val state = rememberWebViewState(
        url = "file:///android_asset/weld/productiondata/dist/index.html"
    )
    WebView(
        state = state,
        modifier = Modifier
            .fillMaxSize(),
        onCreated = {
            it.settings.apply {
                javaScriptEnabled = true
            }
            it.webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(it: ConsoleMessage?): Boolean {
                    if (it != null) {
                        Logger.d("ScreenProductionData", "ConsoleMessage: ${it.message()} -- From line ${it.lineNumber()} of ${it.sourceId()}")
                    }
                    // Returning true marks the message as handled, so WebView does not log it
                    // again by default.
                    return true
                }
            }
            Logger.i("ScreenProductionData", "WebView, onCreated")
            bridge = it.config(info as Activity)
            bridge?.ip = ip!!
            if (arcsversion == null) {
                // The cached settings have no version here, so the saved one is used, defaulting
                // to an empty string.
                arcsversion = sharedPreferences.getString("ARCS_VERSION", "")
                bridge?.arcsversion = arcsversion!!
            } else {
                bridge?.arcsversion = arcsversion!!
                // Saves the cached version, so a later screen without cached settings can still
                // pass it to the bridge.
                sharedPreferences.edit().putString("ARCS_VERSION", arcsversion).apply()
            }

            Logger.i("ScreenProductionData", "arcsVersion=${arcsversion}")

            bridge?.setOnUpdateWeldReportListener {
                // Read when the page makes the request, so the current connection's IP is used.
                val ip = DeviceConnectManager.getInstance().ip
                PDUpload.getProductionReport(ip!!, info)
            }
            bridge?.setOnRequestFinishCurrentActivity { (info as Activity).finish() }
            // The main screen goes back to search on this bus key (WeldMainSplashObserver).
            bridge?.setOnRequestToSplashActivity { LiveDataBus.get().with(Constant.FINISH_MAIN_ACTIVITY, Boolean::class.java).postValue(true) }
        },
        onDispose = {
            Logger.i("ScreenProductionData", "WebView, onDispose")
            bridge?.recycle()
        }
    )
}
