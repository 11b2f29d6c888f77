/*
 * Drives AuboBridge directly with JSON messages, as the page would post them, and checks both
 * directions. An answer is loaded back into the WebView as a javascript: URL, and a report from
 * the page is handed to a registered listener. The activity, WebView and bridge are built once for
 * each test instance.
 */
package cn.galritra.jsbridge

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.webkit.WebView
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The H5 page's bridge: actions posted by the page and the answers sent back to it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuboBridgeTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val webView = WebView(activity)
    private val bridge = AuboBridge(webView, activity)

    /**
     * Kotlin runs property initializers and init blocks in textual order, so the bridge is
     * constructed before AppUtil and Logger are initialized here.
     */
    init {
        activity.setContentView(webView)
        AppUtil.init(activity.application)
        Logger.init()
    }

    @Test
    fun pageAsksForTheConnectedDeviceAndGetsItsAddress() {
        bridge.ip = "127.0.0.4"

        bridge.postMessage("""{"action":"${BridgeMethod.CURRENT_CONNECTED_DEVICE.method}"}""")
        // The answer reaches the WebView through the main looper, so lastLoadedUrl would still be
        // unset without idling it.
        shadowOf(Looper.getMainLooper()).idle()

        // The answer has the form javascript:<method>('<json>'), here calling
        // currentConnectedDevice with the ip set above.
        assertEquals("javascript:currentConnectedDevice('{\"ip\":\"127.0.0.4\"}')", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun weldReportPostedByThePageReachesTheListener() {
        var report: AuboBridgeData.UpdateReport? = null
        bridge.setOnUpdateWeldReportListener { report = it }

        // The data field is itself a JSON string nested inside the message, so its quotes are
        // escaped a second time.
        bridge.postMessage("""{"action":"updateWeldReport","data":"{\"code\":1,\"message\":\"saved\"}"}""")

        // No looper idle happens before this check, so the listener is expected to run inside
        // postMessage on the calling thread.
        assertEquals(1, report!!.code)
        assertEquals("saved", report!!.message)
    }
}
