/*
 * Sets up a WebView for the app's local web UI and returns an AuboBridge exposed to pages under
 * JS_OBJECT. App assets and resources are served through WebViewAssetLoader, and load, HTTP and
 * SSL errors are logged. Link clicks stay inside the same view, and file-chooser requests go to
 * the caller's lambda. The onPageFinished callback fires only on dashboard loads after the first,
 * using a view tag as the marker.
 */
package cn.galritra.weld

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.jsbridge.AuboBridge
import cn.galritra.util.GsonUtil

/**
 * The global name under which page scripts reach the bridge.
 */
private const val JS_OBJECT = "auboJsBridge"
private const val TAG = "auboJsBridge"
fun WebView.config(
    activity: Activity,
    onPageFinished: (() -> Unit)? = null,
    onShowFileChooser: ((ValueCallback<Array<Uri>>?, WebChromeClient.FileChooserParams?) -> Boolean)? = null
): AuboBridge {
    // This flag is set by reflection here and set again through the property in the settings block
    // below.
    settings.javaClass.getMethod("setAllowUniversalAccessFromFileURLs", Boolean::class.javaPrimitiveType)
        ?.invoke(settings, true)
    // URLs under /assets/ on the loader's domain map to packaged assets, and /res/ maps to app
    // resources.
    val assetLoader = WebViewAssetLoader.Builder()
        .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(AppUtil.getApp()))
        .addPathHandler("/res/", WebViewAssetLoader.ResourcesPathHandler(AppUtil.getApp()))
        .build()
    webViewClient = object : WebViewClient() {
        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            // Returns null for any URL outside the two paths, which lets the WebView load it
            // normally.
            return assetLoader.shouldInterceptRequest(request.url)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling aborts the load on any certificate error instead of proceeding.
            handler?.cancel()
            Logger.e(TAG, "webView.webViewClient, onReceivedSslError $error")
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?,
        ): Boolean {
            // Every URL is reloaded in this same view. Returning true stops the default handling,
            // so links never leave the WebView. A null URL loads nothing.
            url?.let {
                view?.loadUrl(it)
            }
            return true
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            Logger.e(TAG, "webView.webViewClient, onReceivedError errorCode: ${error?.errorCode} description: ${error?.description}")

        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            Logger.e(TAG, "webView.webViewClient, onReceivedHttpError ${GsonUtil.toJson(errorResponse)}")
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            Logger.v(TAG, "webView.webViewClient, onPageFinished, url: $url")
            // For example, ".../#/dashboard" matches, but ".../dashboard?x=1" does not.
            if (url?.endsWith("dashboard") == true) {
                // The first load of the dashboard only marks the view; later loads notify the caller
                if (this@config.getTag(R.mipmap.ic_launcher) == null) {
                    // A resource id is used as the tag key because setTag(int, Object) needs an
                    // app resource id. The value 1 is only a marker.
                    this@config.setTag(R.mipmap.ic_launcher, 1)
                } else {
                    onPageFinished?.invoke()
                }
            }
        }
    }
    webChromeClient = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            onShowFileChooser?.invoke(filePathCallback, fileChooserParams)
            // Returning true tells the WebView the chooser is handled, so the caller's lambda owns
            // filePathCallback and must answer it. The lambda's own Boolean is ignored.
            return true
        }
    }


    settings.run {
        javaScriptEnabled = true
        setSupportZoom(false)
        supportMultipleWindows()
        loadsImagesAutomatically = true
        // The later assignment wins, so network images end up unblocked. The repeated
        // mixed-content line leaves it never allowed.
        blockNetworkImage = true
        allowContentAccess = true
        allowFileAccessFromFileURLs = true
        allowUniversalAccessFromFileURLs = true
        loadWithOverviewMode = true
        useWideViewPort = true
        javaScriptCanOpenWindowsAutomatically = true
        domStorageEnabled = true
        mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        blockNetworkImage = false
        mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        databaseEnabled = true
        setGeolocationEnabled(true)
        // Geolocation data goes in the app's private "database" directory.
        setGeolocationDatabasePath(AppUtil.getApp().getDir("database", Context.MODE_PRIVATE).path)
    }
    // The bridge is built from this view and activity, registered under JS_OBJECT, and returned to
    // the caller.
    return AuboBridge(this, activity).also {
        addJavascriptInterface(
            it, JS_OBJECT
        )
    }
}
