package cn.galritra.weld

import android.app.Application
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import device.standin.ControllerStandIn
import device.start.AppStart
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen after connecting to the stand-in: status bar, bottom bar, connection watch. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var standIn: ControllerStandIn
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        standIn = ControllerStandIn.start()
        AppStart.prepare(standIn.host)
    }

    @After
    fun tearDown() = standIn.stop()

    /** Connects through the search screen, then opens the main screen it starts. */
    private fun openMain(): ActivityScenario<MainActivity> {
        ActivityScenario.launch(SplashActivity::class.java).use {
            compose.waitUntilAtLeastOneExists(hasText(standIn.host), 20_000)
            compose.onNodeWithText("StandIn-Robot").performClick()
            compose.waitUntil(10_000) { shadowOf(app).peekNextStartedActivity() != null }
        }
        return ActivityScenario.launch(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun statusBarShowsTheDeviceNameAndTheJointsFromRtde() {
        openMain().use {
            compose.waitUntilAtLeastOneExists(hasText("StandIn-Robot"), 10_000)
            // the stand-in's retract pose [0, 0.3, 2.6, 0.9, 1.57, 0] rad
            compose.waitUntilAtLeastOneExists(hasText("J2:17°"), 10_000)
            compose.onNodeWithText("J3:148°").assertExists()
        }
    }

    @Test
    fun holdingWireFeedSetsTheIoOnAndReleasingSetsItOff() {
        openMain().use {
            compose.waitUntilAtLeastOneExists(hasText("送丝"), 10_000)
            compose.onNodeWithText("送丝").performTouchInput { down(center); advanceEventTime(1_000); move() }
            compose.waitUntil(10_000) { standIn.output(ControllerStandIn.DO_WIRE) }
            compose.onNodeWithText("送丝").performTouchInput { up() }
            compose.waitUntil(10_000) { !standIn.output(ControllerStandIn.DO_WIRE) }
        }
    }

    @Test
    fun aDroppedControllerShowsTheReconnectDialog() {
        openMain().use {
            compose.waitUntilAtLeastOneExists(hasText("StandIn-Robot"), 10_000)
            standIn.stop()
            compose.waitUntilAtLeastOneExists(hasText("重连中。。。"), 20_000)
            compose.onNodeWithText("重连中。。。").assertExists()
        }
    }
}
