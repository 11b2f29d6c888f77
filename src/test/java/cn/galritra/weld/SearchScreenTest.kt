/*
 * Opens SplashActivity against a ControllerStandIn server and follows the search screen to three
 * outcomes. A scanned row connects and starts MainActivity, a typed fixed IP fails, and the
 * version pill finds an update and starts an install. setUp points the version check at the server
 * through a system property. tearDown clears that property, resets DeviceManager and stops the
 * server, so each test begins unconnected.
 */
package cn.galritra.weld

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.galritra.connect.DeviceManager
import device.standin.ControllerStandIn
import device.start.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** Splash → search screen: the scan, connecting a row, connecting by a typed IP. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SearchScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var standIn: ControllerStandIn
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        standIn = ControllerStandIn.start()
        AppStart.prepare(standIn.host)
        System.setProperty("weld.version.check", standIn.versionPageUrl())
    }

    @After
    fun tearDown() {
        System.clearProperty("weld.version.check")
        DeviceManager.reset() // as SplashActivity does when shown again
        standIn.stop()
    }

    @Test
    fun scanListsTheStandInAndARowConnectsToTheMainScreen() {
        ActivityScenario.launch(SplashActivity::class.java).use {
            // The scan can take a while, so the server's host row gets up to 20 s to appear.
            compose.waitUntilAtLeastOneExists(hasText(standIn.host), 20_000)
            compose.onNodeWithText(standIn.host).performClick()
            AppStart.await { shadowOf(app).peekNextStartedActivity() != null }
            // nextStartedActivity consumes the recorded start.
            assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
            // The server counts startup requests, and exactly one must arrive after the connect.
            compose.waitUntil(5_000) { standIn.startupCount() == 1 }
        }
    }

    @Test
    fun aTypedWrongIpShowsTheFailureDialog() {
        ActivityScenario.launch(SplashActivity::class.java).use {
            compose.waitUntilAtLeastOneExists(hasText("可用设备:"), 5_000)
            // Five taps on the 可用设备: label open the fixed-IP dialog.
            repeat(5) { compose.onNodeWithText("可用设备:").performClick() }
            compose.waitUntilAtLeastOneExists(hasText("设置control的ip为以下固定值"), 5_000)
            val fields = compose.onAllNodes(hasSetTextAction())
            // The dialog's four editable fields take the octets in order, giving 127.0.0.254.
            listOf("127", "0", "0", "254").forEachIndexed { i, octet -> fields[i].performTextReplacement(octet) }
            compose.onNodeWithText("保存").performClick()
            compose.waitUntilAtLeastOneExists(hasText("连接失败"), 10_000)
            // Exactly one 重试 button must exist, so the failure dialog is shown once rather than
            // stacked.
            compose.onAllNodesWithText("重试").assertCountEquals(1)
        }
    }

    @Test
    fun theVersionPillFindsTheNewerVersionAndStartsItsInstall() {
        // External storage must exist for the downloaded package to be written.
        ShadowEnvironment.addExternalDir("sdcard")
        // The server reports 1.0.1 as the latest version while the pill shows the app's own 1.0.0,
        // so an update is offered.
        standIn.setLatestVersion("1.0.1", null)
        ActivityScenario.launch(SplashActivity::class.java).use {
            compose.waitUntilAtLeastOneExists(hasText("1.0.0"), 5_000)
            compose.onNodeWithText("1.0.0").performClick()
            compose.waitUntilAtLeastOneExists(hasText("发现新版本：1.0.1是否更新？"), 10_000)
            compose.onNodeWithText("确定").performClick()
            // Waits for a started activity whose action is ACTION_VIEW, which is the install
            // request.
            AppStart.await { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
            val install = shadowOf(app).nextStartedActivity
            // This is the standard Android package MIME type, and the file name carries the new
            // version number.
            assertEquals("application/vnd.android.package-archive", install.type)
            assertEquals("weld_1.0.1.apk", install.data?.lastPathSegment)
        }
    }
}
