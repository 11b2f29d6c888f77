/*
 * The start command (README): starts the controller stand-in, then launches the app's launcher
 * activity (SplashActivity) under Robolectric as the app's host, with the location permission
 * granted and a Wi-Fi connection whose address is the stand-in's loopback address, so the scan finds
 * the stand-in. It prints the texts the screen shows and saves a screenshot to
 * target/start-screen.png when Robolectric's native graphics work here.
 *
 *   mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dstandin.host=127.0.0.N]
 *
 * Not a test (surefire runs it only when named); tests reuse its setup (AppStart.prepare).
 */
package device.start

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import cn.galritra.weld.SplashActivity
import device.standin.ControllerStandIn
import java.io.File
import java.net.InetAddress
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class AppStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun start() {
        val standIn = ControllerStandIn.start()
        try {
            prepare(standIn.host)
            ActivityScenario.launch(SplashActivity::class.java).use { scenario ->
                runCatching {
                    compose.waitUntilAtLeastOneExists(hasText(standIn.host), 20_000)
                }.onFailure { println("start: the stand-in did not show up in the scan: $it") }
                compose.mainClock.advanceTimeBy(1_000) // let the device panel finish sliding in
                println("start: the screen shows")
                texts(compose).forEach { println("  $it") }
                runCatching {
                    val file = File("target/start-screen.png")
                    scenario.onActivity { activity ->
                        val view = activity.window.decorView
                        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                        view.draw(Canvas(bitmap))
                        file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
                    }
                    println("start: screenshot saved to ${file.absolutePath}")
                }.onFailure { println("start: no screenshot (Robolectric native graphics: $it)") }
            }
        } finally {
            standIn.stop()
        }
    }

    companion object {
        /** Grants the location permission and connects the device's Wi-Fi with the given address. */
        fun prepare(host: String) {
            val app = ApplicationProvider.getApplicationContext<Application>()
            // a device has been up a while: the apps' click debouncers compare against boot time
            ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
            // WorkManager starts on demand from WeldApplication; set up here in case it ran first (MyWorker.start)
            runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val wifi = app.getSystemService(WifiManager::class.java)
            val info = ShadowWifiInfo.newInstance()
            shadowOf(info).setInetAddress(InetAddress.getByName(host))
            shadowOf(info).setSSID("StandIn-WLAN")
            shadowOf(info).setRssi(-45)
            shadowOf(wifi).setConnectionInfo(info)
            shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { gateway = 0x0100007f }) // 127.0.0.1, little-endian
        }

        /** Runs the main looper until the condition holds (for work that leaves the compose tree). */
        fun await(timeoutMs: Long = 10_000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        /** The texts of every window the app shows (main window and dialogs), in tree order. */
        fun texts(compose: ComposeTestRule): List<String> {
            val out = mutableListOf<String>()
            fun walk(node: SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { out.add(it.text) }
                node.children.forEach { walk(it) }
            }
            compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { walk(it) }
            return out
        }
    }
}
