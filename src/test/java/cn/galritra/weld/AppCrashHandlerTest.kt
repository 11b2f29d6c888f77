/*
 * Installs AppCrashHandler on a worker thread, lets that thread die of an exception, and polls the
 * ControllerStandIn server's logs until the crash text appears. setUp points both
 * DeviceConnectManager and RetrofitClient at the server, so the report goes there.
 */
package cn.galritra.weld

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.weld.network.RetrofitClient
import device.standin.ControllerStandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A crash is reported to the controller's log endpoint. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppCrashHandlerTest {
    private lateinit var standIn: ControllerStandIn

    @Before
    fun setUp() {
        AppUtil.init(ApplicationProvider.getApplicationContext())
        Logger.init()
        standIn = ControllerStandIn.start()
        DeviceConnectManager.getInstance().ip = standIn.host
        RetrofitClient.updateService(standIn.baseUrl())
    }

    @After
    fun tearDown() = standIn.stop()

    @Test
    fun uncaughtExceptionReachesTheLogEndpoint() {
        val thread = Thread { throw IllegalStateException("crash from a worker thread") }
        // The handler is set on this thread only, so the test runner's default handler is left
        // alone.
        thread.uncaughtExceptionHandler = AppCrashHandler(ApplicationProvider.getApplicationContext())
        thread.start()
        // The JVM runs the uncaught-exception handler on the dying thread before it ends, so join
        // also waits for the handler call itself.
        thread.join()

        // The upload can finish after the handler returns, so the logs are polled for up to 15 s,
        // idling the main looper in case delivery is posted there.
        val deadline = System.currentTimeMillis() + 15_000
        while (standIn.logs().none { it.contains("crash from a worker thread") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The logs serve as the failure message, and a single entry must hold both the exception
        // class name and its message.
        assertTrue(standIn.logs().toString(), standIn.logs().any { it.contains("IllegalStateException") && it.contains("crash from a worker thread") })
    }
}
