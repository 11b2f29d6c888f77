/*
 * Each test starts a ControllerStandIn server and connects to it through the splash and search
 * screens. It then launches the MainActivity intent that the search screen recorded and watches
 * the composed texts while driving the server. The main screen animates constantly, so the compose
 * clock is switched to manual and the helpers advance it one frame per poll; passASecond lets real
 * time pass for checks that something does not happen. setUp redirects the production-data upload
 * and the internet check through system properties. tearDown clears those properties and resets
 * DeviceManager, so no connection or setting leaks into the next test.
 */
package cn.galritra.weld

import android.app.Application
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.galritra.common.utils.TimeDateUtil
import cn.galritra.connect.DeviceManager
import cn.galritra.weld.settings.SettingsViewModel
import device.standin.ControllerStandIn
import device.start.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The main screen after connecting to the stand-in: status bar, bottom bar, connection watch. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class MainShellTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var standIn: ControllerStandIn
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        standIn = ControllerStandIn.start()
        // AppStart.prepare receives the server's host before any screen opens.
        AppStart.prepare(standIn.host)
        // the main screen uploads production data: to the stand-in, not the code's own addresses
        System.setProperty("weld.productiondata.cloud", standIn.cloudUrl())
        System.setProperty("weld.internet.check", standIn.baseUrl() + "/")
    }

    @After
    fun tearDown() {
        DeviceManager.reset()
        standIn.stop()
        System.clearProperty("weld.productiondata.cloud")
        System.clearProperty("weld.internet.check")
    }

    /** Connects through the search screen, then opens the main screen it starts. */
    private fun openMain(): ActivityScenario<MainActivity> {
        // use closes the splash scenario once the main intent is recorded, so only the main screen
        // runs afterwards.
        ActivityScenario.launch(SplashActivity::class.java).use {
            compose.waitUntilAtLeastOneExists(hasText(standIn.host), 20_000)
            compose.onNodeWithText(standIn.host).performClick()
            // Waits until an activity start is recorded, without consuming it; nextStartedActivity
            // below takes it.
            AppStart.await { shadowOf(app).peekNextStartedActivity() != null }
        }
        // the main screen animates without end (clock, loading spinner): frames advance by hand
        compose.mainClock.autoAdvance = false
        // nextStartedActivity removes the recorded intent from the queue, so later checks see only
        // starts made after this point.
        return ActivityScenario.launch(shadowOf(app).nextStartedActivity)
    }

    private fun shows(text: String, timeoutMs: Long = 10_000) =
        AppStart.await(timeoutMs) { compose.mainClock.advanceTimeByFrame(); text in AppStart.texts(compose) }

    /** Advances frames and the main looper for about a second of real time, for work that should not happen. */
    private fun passASecond() = repeat(20) {
        compose.mainClock.advanceTimeByFrame()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    @Test
    fun connectingStaysOnTheMainScreen() {
        openMain().use {
            shows("StandIn-Robot")
            passASecond()
            // The intent from openMain was already consumed, so null means the main screen started
            // nothing else.
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }

    @Test
    fun theMainScreenStopsReadingTheSettingsAfterEntryAndARenameReachesTheStatusBar() {
        openMain().use {
            shows("StandIn-Robot")
            // The first upload marks the end of the entry work. The read count taken one second
            // later must then stay the same through the following second.
            AppStart.await { standIn.cloudUploads().isNotEmpty() }
            passASecond()
            val reads = standIn.settingsReads()
            passASecond()
            assertEquals(reads, standIn.settingsReads())
            // Exactly one upload has happened after those two seconds.
            assertEquals(1, standIn.cloudUploads().size)
            // A fresh SettingsViewModel saves the name, and the main screen that is already
            // running must pick it up.
            SettingsViewModel().saveName("Weld02")
            shows("Weld02")
        }
    }

    @Test
    fun anErrorMessageFromTheControllerShowsTheRunningErrorDialog() {
        openMain().use {
            shows("StandIn-Robot")
            // The message is pushed from the server side; the test only checks that the dialog's
            // text appears.
            standIn.pushMessage("ERROR", "IO:1", 90001)
            shows("IO trigger")
        }
    }

    @Test
    fun aHoldRefusedWhileWeldingLeavesNoIoPingRunning() {
        openMain().use {
            shows("送丝")
            standIn.setRobotState("Running")
            // Pressing, moving the event time 1000 ms on, then moving gives a held press rather
            // than a tap.
            compose.onNodeWithText("送丝").performTouchInput { down(center); advanceEventTime(1_000); move() }
            // With the robot reported as Running, the hold is refused with this toast.
            AppStart.await { compose.mainClock.advanceTimeByFrame(); ShadowToast.getTextOfLatestToast() == "正在焊接，无法执行" }
            compose.onNodeWithText("送丝").performTouchInput { up() }
            passASecond()
            // After release and one more second, the server must have received no IO ping at all.
            assertNull(standIn.lastIoPing())
        }
    }

    @Test
    fun statusBarShowsTheDeviceNameAndTheJointsFromRtde() {
        openMain().use {
            shows("StandIn-Robot")
            // the stand-in's retract pose [0, 0.3, 2.6, 0.9, 1.57, 0] rad
            shows("J2:17°")
            shows("J3:148°")
        }
    }

    @Test
    fun theMainScreenCachesTodaysProductionReport() {
        openMain().use {
            // Mode 0 is Context.MODE_PRIVATE; the report is stored with today's date string as the
            // key.
            val saved = app.getSharedPreferences("production_save_data", 0)
            val today = TimeDateUtil.getTodayDateString()
            AppStart.await { compose.mainClock.advanceTimeByFrame(); saved.getString(today, null) != null }
            // The cached report text must contain STANDIN-0001, so it came from this server.
            assertTrue(saved.getString(today, null)!!.contains("STANDIN-0001"))
        }
    }

    @Test
    fun holdingWireFeedSetsTheIoOnAndReleasingSetsItOff() {
        openMain().use {
            shows("送丝")
            compose.onNodeWithText("送丝").performTouchInput { down(center); advanceEventTime(1_000); move() }
            // The output is read back from the server, so the wait ends only once the IO write has
            // reached it; after release the test waits for it to turn off again.
            AppStart.await { compose.mainClock.advanceTimeByFrame(); standIn.output(ControllerStandIn.DO_WIRE) }
            compose.onNodeWithText("送丝").performTouchInput { up() }
            AppStart.await { compose.mainClock.advanceTimeByFrame(); !standIn.output(ControllerStandIn.DO_WIRE) }
        }
    }

    @Test
    fun aWeakWlanSignalShowsItsWarning() {
        openMain().use {
            shows("StandIn-Robot")
            val wifi = app.getSystemService(WifiManager::class.java)!!
            // -75 is an RSSI in dBm, set on the shared connection info and then announced by the
            // RSSI_CHANGED broadcast.
            shadowOf(wifi.connectionInfo).setRssi(-75)
            app.sendBroadcast(Intent(WifiManager.RSSI_CHANGED_ACTION))
            compose.mainClock.advanceTimeByFrame()
            // Moves the looper's clock 6 s on, so delayed work scheduled after the broadcast gets
            // to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            shows("WLAN网络信号弱，请靠近机器人控制器")
        }
    }

    @Test
    fun aDroppedControllerShowsTheReconnectDialog() {
        openMain().use {
            shows("StandIn-Robot")
            // Stopping the server mid-session drops the link, and the reconnect dialog gets a
            // longer 20 s timeout.
            standIn.stop()
            shows("重连中。。。", 20_000)
        }
    }
}
