/*
 * Connects a WebView page to the host activity. The page calls postMessage with a JSON envelope,
 * and its action picks one branch. A branch either acts locally, hands off to a host-set listener,
 * or replies by loading a javascript: URL that calls a page function named after the same action.
 * The host supplies ip and arcsVersion for those replies and registers the listeners. The page
 * registers a resume callback that onActivityResume later invokes, and recycle drops the view and
 * activity, after which the bridge's view-dependent calls do nothing.
 */
package cn.galritra.jsbridge;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.galritra.common.Constant;
import cn.galritra.common.log.JsLogger;
import cn.galritra.common.log.Logger;
import cn.galritra.common.utils.DownloadManager;
import cn.galritra.util.GsonUtil;
import cn.galritra.util.PreferenceUtils;

public class AuboBridge {

    private static final String TAG = "AuboBridge";

    /**
     * Preferences key under which the REFRESH_WEB_ARCS_PARAM branch stores the current epoch
     * milliseconds as a decimal string.
     */
    private static final String SP_KEY_CACHED_TIME_STAMP = "SP_KEY_CACHED_TIME_STAMP";

    private WebView webView;

    protected Activity context;
    /**
     * Host-supplied value echoed to the page on CURRENT_CONNECTED_DEVICE; it stays null until
     * setIp is called.
     */
    private String ip;
    private String arcsVersion;

    /**
     * Name of a page function registered from JavaScript, called with no argument by
     * onActivityResume; null until the page registers one.
     */
    private String activityResumeCallback;

    public AuboBridge(WebView webView, Activity context) {
        this.webView = webView;
        this.context = context;
    }

    /**
     * Shorthand for a callback that takes no argument, producing "javascript:cb()".
     */
    void evaluateJavascript(String callBack) {
        evaluateJavascript(callBack, null);
    }

    public void evaluateJavascript(String callBack, String data) {
        if (webView != null) {
            Logger.d(TAG, String.format("evaluateJavascript callBack=%s data=%s", callBack, data));
            if (data != null) {
                webView.post(() ->
                        webView.loadUrl(String.format("javascript:%s('%s')", callBack, data)));
            } else {
                webView.post(() ->
                        webView.loadUrl(String.format("javascript:%s()", callBack)));
            }
        }
    }

    /**
     * The most recently parsed envelope, overwritten by every postMessage call and cleared by
     * recycle.
     */
    public AuboBridgeData.JSPostData jsPostData;

    /**
     * Parses queryAction into JSPostData, then compares its action with each BridgeMethod name in
     * turn; the first match handles it. An unmatched action is only logged as an error.
     */
    @JavascriptInterface
    public void postMessage(String queryAction) {
        Logger.d("postMessage, queryAction: " + queryAction);

        jsPostData = GsonUtil.fromJson(queryAction, AuboBridgeData.JSPostData.class);

        String action = jsPostData.action;

        if (action.equals(BridgeMethod.SAVE_LOG.getMethod())) {
            JsLogger.print(jsPostData.data);
        } else if (action.equals(BridgeMethod.DOWNLOAD_FILE.getMethod())) {
            // For this action the envelope's data field is itself JSON text, so it is parsed a
            // second time into DownloadInfo.
            AuboBridgeData.DownloadInfo downloadInfo = GsonUtil.fromJson(jsPostData.data, AuboBridgeData.DownloadInfo.class);

            DownloadManager downloadManager = DownloadManager.get();
            // The url is passed twice and an empty string third. The request's timestamp is handed
            // over, and every listener callback below echoes it back in its status, which lets the
            // page match replies to its request.
            downloadManager.downloadToExternalStorage(context,
                    downloadInfo.url,
                    downloadInfo.url,
                    "",
                    downloadInfo.timestamp,
                    downloadInfo.getHttpMethod(), new DownloadManager.OnDownloadListener() {
                        // Reports status 1 with the total; download stays 0.
                        @Override
                        public void onStart(long total, String timestamp) {
                            AuboBridgeData.DownloadStatus status = new AuboBridgeData.DownloadStatus();
                            status.status = AuboBridgeData.DownloadStatus.DOWNLOAD_STATUS_START;
                            status.total = total;
                            status.timestamp = timestamp;
                            evaluateJavascript(BridgeMethod.DOWNLOAD_FILE.getMethod(), GsonUtil.toJson(status));
                        }

                        // Each progress step sends status 2 with bytes so far and the total; the
                        // progress value itself is not forwarded.
                        @Override
                        public void onDownloading(int progress, long download, long total, String timestamp) {
                            AuboBridgeData.DownloadStatus status = new AuboBridgeData.DownloadStatus();
                            status.status = AuboBridgeData.DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING;
                            status.total = total;
                            status.download = download;
                            status.timestamp = timestamp;

                            evaluateJavascript(BridgeMethod.DOWNLOAD_FILE.getMethod(), GsonUtil.toJson(status));
                        }

                        // Reports status 3; the path argument is not included in the reply.
                        @Override
                        public void onDownloadSuccess(long download, long total, String timestamp, String path) {
                            AuboBridgeData.DownloadStatus status = new AuboBridgeData.DownloadStatus();
                            status.status = AuboBridgeData.DownloadStatus.DOWNLOAD_STATUS_SUCCESS;
                            status.total = total;
                            status.download = download;
                            status.timestamp = timestamp;
                            evaluateJavascript(BridgeMethod.DOWNLOAD_FILE.getMethod(), GsonUtil.toJson(status));
                        }

                        // Reports status 4 with only the timestamp; the throwable is not sent to
                        // the page.
                        @Override
                        public void onDownloadFailed(String timestamp, Throwable t) {
                            AuboBridgeData.DownloadStatus status = new AuboBridgeData.DownloadStatus();
                            status.status = AuboBridgeData.DownloadStatus.DOWNLOAD_STATUS_FAILED;
                            status.timestamp = timestamp;
                            evaluateJavascript(BridgeMethod.DOWNLOAD_FILE.getMethod(), GsonUtil.toJson(status));

                        }
                    });
        } else if (action.equals(BridgeMethod.FINISH_CURRENT_ACTIVITY.getMethod())) {
            // The host must register this listener before the page can send this action.
            onRequestFinishCurrentActivity.onRequest();
        } else if (action.equals(BridgeMethod.TO_SEARCH_DEVICE_PAGE.getMethod())) {
            onRequestToSplashActivity.onRequest();
        } else if (action.equals(BridgeMethod.REFRESH_WEB_ARCS_PARAM.getMethod())) {
            // Only records the time locally; no reply goes to the page.
            String currentTimeMillis = String.valueOf(System.currentTimeMillis());
            PreferenceUtils.setSettingString(context, SP_KEY_CACHED_TIME_STAMP, currentTimeMillis);
        } else if (action.equals(BridgeMethod.FINISH_LOAD.getMethod())) {
            // Optional listener; the action is ignored when none is set.
            if (onH5LoadStatusListener != null) {
                onH5LoadStatusListener.onFinishLoad();
            }
        } else if (action.equals(BridgeMethod.CURRENT_CONNECTED_DEVICE.getMethod())) {
            // Replies with whatever setIp last stored.
            final String jsonString = GsonUtil.toJson(new AuboBridgeData.CurrentConnectDevice(ip));
            evaluateJavascript(BridgeMethod.CURRENT_CONNECTED_DEVICE.getMethod(), jsonString);
        } else if (action.equals(BridgeMethod.UPDATE_ARCS_VERSION.getMethod())) {
            AuboBridgeData.UpdateARCSVersionData updateARCSVersionData = new AuboBridgeData.UpdateARCSVersionData();
            updateARCSVersionData.arcsVersion = arcsVersion;
            final String jsonString = GsonUtil.toJson(updateARCSVersionData);
            evaluateJavascript(BridgeMethod.UPDATE_ARCS_VERSION.getMethod(), jsonString);
        } else if (action.equals(BridgeMethod.UPDATE_WELD_REPORT.getMethod())) {
            // The report is parsed from the envelope's inner data string and passed to the host
            // listener, which must be registered.
            AuboBridgeData.UpdateReport updateReport = GsonUtil.fromJson(jsPostData.data, AuboBridgeData.UpdateReport.class);

            onUpdateWeldReportListener.onUpdateWeldReport(updateReport);

        } else if (action.equals(BridgeMethod.SOURCE_INFO.getMethod())) {
            // Replies with the fixed source "webview"; sendSourceInfo instead sends a
            // caller-supplied string under the same callback.
            final String jsonString = GsonUtil.toJson(new AuboBridgeData.SourceChannelInfo("webview"));
            evaluateJavascript(BridgeMethod.SOURCE_INFO.getMethod(), jsonString);
        } else if (action.equals(BridgeMethod.DEVICE_MANUFACTURER.getMethod())) {
            // Lowercased, so for example "Samsung" becomes "samsung".
            final String deviceManufacturerName = Build.MANUFACTURER.toLowerCase();
            final String jsonString = GsonUtil.toJson(new AuboBridgeData.DeviceManufacturer(deviceManufacturerName));
            evaluateJavascript(BridgeMethod.DEVICE_MANUFACTURER.getMethod(), jsonString);
        } else if (action.equals(BridgeMethod.KEYBOARD_ADAPTATION.getMethod())) {
            // These values are read from preferences with a default of 0, so a value never stored
            // reaches the page as 0.
            int softKeyboardHeight = PreferenceUtils.getSettingInt(context, Constant.SOFT_KEYBOARD_HEIGHT, 0);
            int screenHeightPx = PreferenceUtils.getSettingInt(context, Constant.SCREEN_HEIGHT_PX, 0);
            int screenWidthPx = PreferenceUtils.getSettingInt(context, Constant.SCREEN_WIDTH_PX, 0);
            final String jsonString = GsonUtil.toJson(new AuboBridgeData.KeyboardAdaptationData(
                    Build.VERSION.SDK_INT,
                    softKeyboardHeight,
                    screenHeightPx,
                    screenWidthPx));

            Logger.i(TAG, jsonString.toString());
            evaluateJavascript(BridgeMethod.KEYBOARD_ADAPTATION.getMethod(), jsonString);
        } else {
            Logger.e(TAG, "postMessage, no handle message, queryAction:" + queryAction);
        }
    }

    /**
     * The string is passed as-is as the callback argument.
     */
    public void sendSourceInfo(String sourceInfo) {
        evaluateJavascript(BridgeMethod.SOURCE_INFO.getMethod(), sourceInfo);
    }

    public void setOnUpdateWeldReportListener(OnUpdateWeldReportListener onUpdateWeldReportListener) {
        this.onUpdateWeldReportListener = onUpdateWeldReportListener;
    }

    @JavascriptInterface
    public void closeWebviewByJs() {
        Logger.d("closeWebviewByJs");
        // Uses the view reference as the check for whether recycle has run, so after recycle this
        // does nothing.
        if (webView != null) {
            context.finish();
        }
    }

    @JavascriptInterface
    public void onBackPressed() {
        // The view is copied to a local so the posted lambda uses the same instance even if
        // recycle nulls the field meanwhile. When there is no history it does nothing.
        final WebView view = webView;
        if (view != null) {
            view.post(() -> {
                if (view.canGoBack()) {
                    view.goBack();
                }
            });
        }
    }

    @JavascriptInterface
    public void registerActivityResumeCallback(String callBack) {
        // Replaces any earlier registration; only one resume callback is kept.
        activityResumeCallback = callBack;
    }

    /**
     * Called by the host on resume; it does nothing until the page has registered a callback.
     */
    public void onActivityResume() {
        if (activityResumeCallback != null) {
            evaluateJavascript(activityResumeCallback, null);
        }
    }

    /**
     * Releases the view and activity so the bridge stops holding them. Listeners, ip and
     * arcsVersion are kept.
     */
    public void recycle() {
        webView = null;
        context = null;
        jsPostData = null;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getArcsversion() {
        return arcsVersion;
    }

    public void setArcsversion(String arcsversion) {
        this.arcsVersion = arcsversion;
    }

    /**
     * Notified when the page sends FINISH_LOAD.
     */
    public interface OnH5LoadStatusListener {
        void onFinishLoad();
    }

    private OnH5LoadStatusListener onH5LoadStatusListener;

    public void setOnH5LoadStatusListener(OnH5LoadStatusListener onH5LoadStatusListener) {
        this.onH5LoadStatusListener = onH5LoadStatusListener;
    }

    /**
     * Receives the report parsed from UPDATE_WELD_REPORT.
     */
    public interface OnUpdateWeldReportListener {
        void onUpdateWeldReport(AuboBridgeData.UpdateReport updateReport);
    }

    private OnUpdateWeldReportListener onUpdateWeldReportListener;

    private OnRequestFinishCurrentActivity onRequestFinishCurrentActivity;

    /**
     * Invoked on FINISH_CURRENT_ACTIVITY.
     */
    public interface OnRequestFinishCurrentActivity {
        void onRequest();
    }

    public void setOnRequestFinishCurrentActivity(OnRequestFinishCurrentActivity onRequestFinishCurrentActivity) {
        this.onRequestFinishCurrentActivity = onRequestFinishCurrentActivity;
    }

    private OnRequestToSplashActivity onRequestToSplashActivity;

    /**
     * Invoked on TO_SEARCH_DEVICE_PAGE.
     */
    public interface OnRequestToSplashActivity {
        void onRequest();
    }

    public void setOnRequestToSplashActivity(OnRequestToSplashActivity onRequestToSplashActivity) {
        this.onRequestToSplashActivity = onRequestToSplashActivity;
    }
}
