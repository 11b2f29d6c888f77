/*
 * Robolectric tests that check the production report reaches the cloud address, whether the upload
 * starts from the screen's WebView bridge or from an hourly MyWorker run. setUp starts a fresh
 * ControllerStandIn, sets the cloud-address and internet-check system properties to its URLs, and
 * sets DeviceConnectManager's ip to its host. Screen tests find the WebView in the activity's view
 * tree and call the page's bridge postMessage with the UPDATE_WELD_REPORT action. Worker tests
 * fake the local hour by switching the default time zone, which tearDown restores. Every upload
 * check polls standIn.cloudUploads(), so the main looper must be idled while waiting.
 */
package cn.galritra.weld.productiondata

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.jsbridge.AuboBridge
import cn.galritra.jsbridge.BridgeMethod
import cn.galritra.util.GsonUtil
import cn.galritra.weld.network.bean.ProductionData
import com.google.common.util.concurrent.Futures
import device.standin.ControllerStandIn
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Production data: the report fetched from the controller and posted to the cloud address (the stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductionDataTest {
    /**
     * Supplies the ComponentActivity that setContent draws into and whose window the WebView
     * search starts from.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private lateinit var standIn: ControllerStandIn
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Captured when the test instance is built, before any test moves the default zone, so
     * tearDown can put it back; otherwise later tests in the same JVM would run on a shifted
     * clock.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        AppUtil.init(app)
        Logger.init()
        standIn = ControllerStandIn.start()
        // Both properties are cleared in tearDown so a later test never sees this test's standIn
        // URLs.
        System.setProperty("weld.productiondata.cloud", standIn.cloudUrl())
        System.setProperty("weld.internet.check", standIn.baseUrl() + "/")
        // The same host that runWorker passes as the worker's DEVICE_IP in the
        // reachable-controller tests.
        DeviceConnectManager.getInstance().ip = standIn.host
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        System.clearProperty("weld.productiondata.cloud")
        System.clearProperty("weld.internet.check")
        standIn.stop()
    }

    /**
     * Polls for up to 15 s. Each round idles the main looper so queued callbacks run, then sleeps
     * 20 ms. It returns only the first upload body, or throws AssertionError if none arrived, so
     * callers that expect a count read cloudUploads() themselves.
     */
    private fun waitForUpload(): String {
        val deadline = System.currentTimeMillis() + 15_000
        while (standIn.cloudUploads().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return standIn.cloudUploads().firstOrNull() ?: throw AssertionError("nothing reached the cloud address")
    }

    /** Moves the local clock to [localHour] by choosing the time zone. */
    private fun setLocalHour(localHour: Int) {
        // Example: at 09 UTC, localHour 12 gives an offset of +3 and the zone "GMT+3"; localHour 3
        // gives -6 and "GMT-6". The %+d format always prints the sign.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", localHour - utcHour)))
    }

    /** Runs one hourly MyWorker for the controller at [ip] with the local clock at [localHour]. */
    private fun runWorker(ip: String, localHour: Int) {
        setLocalHour(localHour)
        val input = Data.Builder().putString(MyWorker.DEVICE_IP, ip).build()
        val executor = Executors.newSingleThreadExecutor()
        // The parameters are built by hand because doWork is called directly rather than
        // scheduled. They use a random id, no tags, run attempt and generation 0, and one
        // single-thread executor for both background work and the task executor. The worker
        // factory returns null, and both updaters complete at once.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            EmptyCoroutineContext, WorkManagerTaskExecutor(executor),
            object : WorkerFactory() {
                override fun createWorker(c: Context, name: String, p: WorkerParameters) = null
            },
            { _, _, _ -> Futures.immediateVoidFuture() }, { _, _, _ -> Futures.immediateVoidFuture() })
        // doWork runs synchronously on the test thread and must report success even when no upload
        // is expected. The upload itself is checked afterwards through cloudUploads().
        assertEquals(ListenableWorker.Result.success(), MyWorker(app, params).doWork())
    }

    /**
     * Depth-first search that returns the first WebView in the tree, or null when there is none.
     */
    private fun find(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    @Test
    fun pagesReportRequestPostsTheReportToTheCloud() {
        rule.setContent { ScreenProductionData() }
        rule.waitForIdle()
        val webView = find(rule.activity.window.decorView)!!
        // Stripping the asset prefix from the last loaded URL leaves the asset path, which is
        // opened below to check that the page itself sends this action name in single quotes.
        val page = shadowOf(webView).lastLoadedUrl.removePrefix("file:///android_asset/")
        val action = BridgeMethod.UPDATE_WELD_REPORT.method
        assertTrue(rule.activity.assets.open(page).bufferedReader().readText().contains("'$action'"))

        (shadowOf(webView).getJavascriptInterface("auboJsBridge") as AuboBridge)
            .postMessage("""{"action":"$action","data":"{\"code\":0,\"message\":\"success\"}"}""")

        // The body must carry the deviceId from the report the standIn currently holds.
        assertTrue(waitForUpload().contains(standIn.productionData()["deviceId"].asString))
    }

    @Test
    fun pagesReportRequestWithNoReportOnTheControllerShowsTheFailure() {
        // Leaves the controller with no report, so the same bridge message has to end in the
        // failure toast.
        standIn.setProductionData(null)
        rule.setContent { ScreenProductionData() }
        rule.waitForIdle()
        val webView = find(rule.activity.window.decorView)!!

        (shadowOf(webView).getJavascriptInterface("auboJsBridge") as AuboBridge)
            .postMessage("""{"action":"${BridgeMethod.UPDATE_WELD_REPORT.method}","data":"{\"code\":0,\"message\":\"success\"}"}""")

        // Each poll idles the main looper so that the toast, posted from a callback, is actually
        // shown before its text is read.
        rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "上传失败" }
    }

    @Test
    fun hourlyWorkerRunPostsTheControllersReport() {
        runWorker(standIn.host, 12)

        assertTrue(waitForUpload().contains(standIn.productionData()["deviceId"].asString))
    }

    @Test
    fun workerPostsNothingBefore8() {
        // The 3 o'clock run comes first; only the 12 o'clock run is expected to upload.
        runWorker(standIn.host, 3)
        runWorker(standIn.host, 12)

        waitForUpload()
        // The pause gives a second, late upload time to arrive before the count is checked against
        // 1.
        Thread.sleep(300)
        assertEquals(1, standIn.cloudUploads().size)
    }

    @Test
    fun unreachableControllerPostsTodaysSavedReport() {
        setLocalHour(12) // the saved report is keyed by today's date
        // The saved report carries a deviceId that the standIn never serves, so finding it in the
        // upload shows that the saved copy was sent.
        PDUpload.saveProductionData(app, GsonUtil.fromJson("{\"deviceId\":\"SAVED-7\",\"dataTime\":\"today\"}", ProductionData::class.java))
        // This IP is not standIn.host, so the report cannot be fetched from the controller.
        runWorker("127.0.0.254", 12)

        assertTrue(waitForUpload().contains("SAVED-7"))
    }
}
