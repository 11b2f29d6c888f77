/*
 * Drives HttpApiTestActivity, launched through ActivityScenario, against the controller address
 * typed into its one text field. Each test presses a button and polls, idling the main looper,
 * until the effect can be seen: a log line listing every craft, or an .xls file in the directory
 * DownloadManager.mkAUBODir() returns. createEmptyComposeRule is used because the scenario, not
 * the rule, owns the activity, and each test closes its scenario itself.
 */
package cn.galritra.weld.test

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.DownloadManager
import device.standin.ControllerStandIn
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog

/** The debug HTTP screen against a typed controller address. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpApiTestActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var standIn: ControllerStandIn

    @Before
    fun setUp() {
        AppUtil.init(ApplicationProvider.getApplicationContext())
        Logger.init()
        standIn = ControllerStandIn.start()
    }

    @After
    fun tearDown() = standIn.stop()

    @Test
    fun getCraftsListsTheControllersCrafts() {
        val scenario = ActivityScenario.launch(HttpApiTestActivity::class.java)
        rule.onNode(hasSetTextAction()).performTextReplacement(standIn.host)
        rule.onNodeWithText("getCrafts").performClick()

        // Each expected fragment is "nickname=" followed by one of the standIn's craft nicknames,
        // and a single log line must hold all of them.
        val names = standIn.crafts().map { "nickname=" + it["nickname"].asString }
        rule.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowLog.getLogs().any { log -> log.msg.contains("getCrafts, data:") && names.all { log.msg.contains(it) } }
        }
        // A scenario left open keeps its Compose root, and the next Compose test in this JVM never gets idle.
        scenario.close()
    }

    @Test
    fun downloadSavesTheCraftTableAsAnXlsFile() {
        // Robolectric has no external storage until a directory is added, so one is registered
        // before the activity starts.
        ShadowEnvironment.addExternalDir("sdcard")
        val scenario = ActivityScenario.launch(HttpApiTestActivity::class.java)
        rule.onNode(hasSetTextAction()).performTextReplacement(standIn.host)
        rule.onNodeWithText("点击下载").performClick()

        rule.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // Passes only once a file ending in .xls holds the expected craft name; files with
            // other endings are ignored.
            DownloadManager.mkAUBODir().listFiles()!!.any { it.name.endsWith(".xls") && it.readText().contains("默认平焊") }
        }
        scenario.close()
    }
}
