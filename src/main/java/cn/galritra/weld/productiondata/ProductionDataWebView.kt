/*
 * Hosts the bundled production-data web page in a platform WebView, embedded through Compose's
 * AndroidView and linked to the device by an AuboBridge. Setup happens once, when the view is
 * created. It enables JavaScript and installs a logging WebViewClient. It then builds the bridge
 * from the hosting Activity and gives it the connected device IP, an ARCS version and a
 * report-update callback. The page is loaded last.
 */
package cn.galritra.weld.productiondata

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import cn.galritra.common.log.Logger
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.jsbridge.AuboBridge
import cn.galritra.weld.config
import cn.galritra.weld.settings.SettingInfoCacher

@Composable
fun ProductionDataWebView() {
    // Read once per composition and captured by the factory, so a later IP change reaches only the
    // report callback, which reads the IP again.
    val ip = DeviceConnectManager.getInstance().ip
    var bridge: AuboBridge? = null
    // Null when no settings are cached; in that case the factory falls back to the copy kept in
    // SharedPreferences.
    var arcsversion = SettingInfoCacher.getInstance().settingInfo?.arcsVersion

    val info = LocalContext.current
    // This file and key keep the last known ARCS version, so it is still available when the
    // settings cache is empty.
    val sharedPreferences = info.getSharedPreferences("ARCS_VERSION", Context.MODE_PRIVATE)
    var code by remember {
        mutableStateOf(0)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // AndroidView calls the factory once to build the view and reuses it on recomposition, so
        // the setup below is not repeated.
        AndroidView(
            factory = { it_android ->
                WebView(it_android).apply {
                    settings.javaScriptEnabled = true

                    webViewClient = object : WebViewClient() {
                        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                            super.onPageStarted(view, url, favicon)
                            Logger.i("ScreenProductionData", "onPageStarted")
                        }

                        override fun onPageFinished(view: WebView?, url: String?) {
                            Logger.i("ScreenProductionData", "页面加载完成")
                        }

                        override fun onReceivedError(
                            view: WebView?,
                            request: WebResourceRequest?,
                            error: WebResourceError?
                        ) {
                            super.onReceivedError(view, request, error)
                            Logger.i("ScreenProductionData", "页面加载错误")
                        }
                    }

                    // The cast assumes this composable is hosted directly in an Activity; any
                    // other context makes it throw ClassCastException.
                    val it = it_android as Activity
                    bridge = config(it)
                    // The !! throws NullPointerException if no device IP is known when the view is
                    // created.
                    bridge?.ip = ip!!
                    // Example: the settings give version V, so V goes to the bridge and is saved.
                    // On a later run with no cached settings, V is read back. If nothing was ever
                    // saved, the empty-string default is used.
                    if (arcsversion == null) {
                        arcsversion = sharedPreferences.getString("ARCS_VERSION", "")
                        bridge?.arcsversion = arcsversion!!
                    } else {
                        bridge?.arcsversion = arcsversion!!
                        sharedPreferences.edit().putString("ARCS_VERSION", arcsversion).apply()
                    }

                    Logger.i("ScreenProductionData", "arcsVersion=${arcsversion}")

                    bridge?.setOnUpdateWeldReportListener {
                        // Read again when the page asks for a report, so a connection made after
                        // the view was created is used.
                        val ip = DeviceConnectManager.getInstance().ip
                        PDUpload.getProductionReport(ip!!, info)
                    }

                    // Loaded after the bridge has its IP, version and listener.
                    loadUrl("file:///android_asset/weld/productiondata/dist/index.html")
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
        )
    }
}
