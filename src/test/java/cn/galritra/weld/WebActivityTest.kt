/*
 * Builds WebActivity with Robolectric against a ControllerStandIn server and drives its page
 * through the AuboBridge registered on the WebView as auboJsBridge. For the two ways the page can
 * leave, the tests check the page URL, the robot-settings flag in DeviceManager and the activity
 * started next. A further test checks that SplashActivity returns to an open settings page while a
 * live connection is kept.
 */
package cn.galritra.weld

import android.app.Application
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.DeviceManager
import cn.galritra.jsbridge.AuboBridge
import cn.galritra.jsbridge.BridgeMethod
import device.standin.ControllerStandIn
import device.start.AppStart
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Robot settings: the controller's web page with the app's bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebActivityTest {
    private lateinit var standIn: ControllerStandIn

    @Before
    fun setUp() {
        AppUtil.init(ApplicationProvider.getApplicationContext())
        Logger.init()
        standIn = ControllerStandIn.start()
        DeviceConnectManager.getInstance().ip = standIn.host
    }

    @After
    fun tearDown() = standIn.stop()

    private fun open(): Pair<WebActivity, WebView> {
        val activity = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        // The WebView is expected to be the activity's content view, the first child of
        // android.R.id.content.
        return activity to activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
    }

    private fun post(webView: WebView, action: BridgeMethod) =
        (shadowOf(webView).getJavascriptInterface("auboJsBridge") as AuboBridge).postMessage("""{"action":"${action.method}"}""")

    @Test
    fun loadsTheControllersPageAndBackToSearchOpensTheSearchScreen() {
        val (activity, webView) = open()
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(DeviceManager.isShowRobotSettings())
        // The WebView shadow loads nothing, so the URL is fetched with OkHttp to show it points at
        // the server's page.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            assertTrue(it.body!!.string().contains("Robot settings"))
        }

        // Going back to search must start SplashActivity, finish this activity and clear the flag,
        // all without idling the looper.
        post(webView, BridgeMethod.TO_SEARCH_DEVICE_PAGE)

        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        assertFalse(DeviceManager.isShowRobotSettings())
    }

    @Test
    fun startingTheAppWhileRobotSettingsAreOpenReturnsToThemAndKeepsTheLink() {
        // The connection is made and logged in first, so the test can check that it survives the
        // launch.
        DeviceConnectManager.getInstance().connect(standIn.host)
        AppStart.await { DeviceConnectManager.getInstance().robotProxy?.hasLogin() == true }
        DeviceManager.setShowRobotSettings(true)

        val app = ApplicationProvider.getApplicationContext<Application>()
        // The scenario is closed straight away; only the start it recorded is checked.
        ActivityScenario.launch(SplashActivity::class.java).close()

        assertEquals(WebActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // The connection made before the launch must still be present.
        assertTrue(DeviceManager.hasConnectingDevice())
        // DeviceManager keeps the connection across tests, so it is reset here.
        DeviceManager.reset()
    }

    @Test
    fun pageFinishRequestGoesBackToTheMainScreen() {
        val (activity, webView) = open()

        // Finishing the page must return to MainActivity rather than to the search screen.
        post(webView, BridgeMethod.FINISH_CURRENT_ACTIVITY)

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        assertFalse(DeviceManager.isShowRobotSettings())
    }
}
