/*
 * Runs the device scan and a single device-info request against a ControllerStandIn server on the
 * local machine. setUp makes the shadowed WifiManager report the server's host as the tablet's own
 * address, so the scan covers that address. Results arrive on background threads and are handed to
 * the test through a CompletableFuture with a timeout. tearDown releases the scan singleton before
 * it stops the server.
 */
package cn.galritra.search

import android.app.Application
import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import androidx.test.core.app.ApplicationProvider
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.search.bean.DeviceInfo
import device.standin.ControllerStandIn
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow

/** Finding the controller on the Wi-Fi subnet over HTTP (port 8090), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchDeviceTest {
    private lateinit var standIn: ControllerStandIn

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppUtil.init(app)
        Logger.init()
        standIn = ControllerStandIn.start()
        val wifiInfo = Shadow.newInstanceOf(WifiInfo::class.java)
        // The scanner works out the addresses to probe from this connection address, which puts
        // the server's host inside the scanned range.
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName(standIn.host))
        val wifi = shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager)
        wifi.setConnectionInfo(wifiInfo)
        wifi.setDhcpInfo(DhcpInfo())
    }

    @After
    fun tearDown() {
        // SearchDeviceManager is a singleton shared across tests, so it is released after each
        // one.
        SearchDeviceManager.release()
        standIn.stop()
    }

    @Test
    fun scanFindsTheControllerByItsBareAddress() {
        val found = CompletableFuture<DeviceInfo>()
        // The callback can fire many times with growing lists; complete() takes only the first
        // match and ignores later calls.
        SearchDeviceManager.getInstance().startScanDevice(SearchDeviceManager.SCAN_DEVICE_TYP_WELD) { devices ->
            devices.firstOrNull { it.ip == standIn.host }?.let { found.complete(it) }
        }

        // get throws TimeoutException after 20 s if no list ever contained the host.
        val device = found.get(20, TimeUnit.SECONDS)
        assertEquals(standIn.settings().get("name").asString, device.name)
        // rawIp must equal the host exactly, as the bare address the scan probed.
        assertEquals(standIn.host, device.rawIp)
    }

    @Test
    fun replyThatIsNoDeviceInfoIsReportedAsFailure() {
        val failure = CompletableFuture<IOException>()
        // The path "/" answers with something that is not device info, so only the failure
        // callback may fire. A success completes the future exceptionally, which makes get throw.
        OkHttpWrapper.getInstance().getDeviceInfo(standIn.baseUrl(), "/", object : OkHttpWrapper.DeviceInfoCallback {
            override fun onGetDeviceInfo(deviceInfo: DeviceInfo) { failure.completeExceptionally(AssertionError(deviceInfo)) }
            override fun onGetDeviceInfoFailure(e: IOException) { failure.complete(e) }
        })

        assertNotNull(failure.get(10, TimeUnit.SECONDS))
    }
}
