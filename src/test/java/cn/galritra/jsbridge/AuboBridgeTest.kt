/*
 * Runs AuboBridge under Robolectric against a real WebView inside a built activity. Each test
 * posts a JSON action as the page would. It then reads the reply either from the last javascript:
 * URL the WebView loaded or from a registered listener. The download test also starts a
 * ControllerStandIn server and polls the main looper until the transfer reports a final status.
 */
package cn.galritra.jsbridge

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.webkit.WebView
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.DownloadManager
import device.standin.ControllerStandIn
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** The H5 page's bridge: actions posted by the page and the answers sent back to it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuboBridgeTest {
    /**
     * Property initializers run before the init block, so the bridge is built on the WebView
     * before the WebView becomes the content view and before AppUtil and Logger are initialized.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val webView = WebView(activity)
    private val bridge = AuboBridge(webView, activity)

    init {
        activity.setContentView(webView)
        AppUtil.init(activity.application)
        Logger.init()
    }

    @Test
    fun pageAsksForTheConnectedDeviceAndGetsItsAddress() {
        bridge.ip = "127.0.0.4"

        bridge.postMessage("""{"action":"${BridgeMethod.CURRENT_CONNECTED_DEVICE.method}"}""")
        // Runs the work the bridge queued on the main looper before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("javascript:currentConnectedDevice('{\"ip\":\"127.0.0.4\"}')", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun weldReportPostedByThePageReachesTheListener() {
        var report: AuboBridgeData.UpdateReport? = null
        bridge.setOnUpdateWeldReportListener { report = it }

        // The data field is itself a JSON string escaped inside the outer JSON. The main looper is
        // not idled, so the listener must have been called by the time postMessage returns.
        bridge.postMessage("""{"action":"updateWeldReport","data":"{\"code\":1,\"message\":\"saved\"}"}""")

        assertEquals(1, report!!.code)
        assertEquals("saved", report!!.message)
    }

    @Test
    fun fileThePageDownloadsByGetWithoutANameParameterIsSaved() {
        ShadowEnvironment.addExternalDir("sdcard")
        val standIn = ControllerStandIn.start()
        try {
            val url = standIn.baseUrl() + "/api/weld/craft/saveToLocal"
            bridge.postMessage("""{"action":"${BridgeMethod.DOWNLOAD_FILE.method}","data":"{\"url\":\"$url\",\"timestamp\":\"1\"}"}""")

            var answer = ""
            val deadline = System.currentTimeMillis() + 15_000
            // Polls for up to 15 s, sleeping 100 ms and idling the main looper on each round,
            // until the last answer carries status 3 or status 4. Only status 3 passes the
            // assertion below.
            while (!answer.contains("\"status\":3") && !answer.contains("\"status\":4") && System.currentTimeMillis() < deadline) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
                answer = shadowOf(webView).lastLoadedUrl ?: ""
            }

            assertTrue(answer, answer.contains("\"status\":3"))
            // The request has no name parameter, so the file is expected under the URL's last path
            // segment.
            assertTrue(File(DownloadManager.mkAUBODir(), "saveToLocal").readText().contains("默认平焊"))
        } finally {
            standIn.stop()
        }
    }
}
