/*
 * Compose tests of ScreenSettings running against a fresh ControllerStandIn, whose base URL is
 * given to RetrofitClient in setUp. Each test shows the screen, optionally as admin, and clicks
 * rows and dialog buttons by their visible text. It then reads the stored value back from
 * standIn.settings() and checks that the screen shows it. click moves the Robolectric clock
 * forward first so no click is dropped, and waitFor idles the main looper so that network
 * callbacks and toasts run. The tests cover the device name, the admin password check, the speed,
 * wheel and range dialogs, the unfold pose and shutdown.
 */
package cn.galritra.weld.settings

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.test.core.app.ApplicationProvider
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.DeviceManager
import cn.galritra.weld.account.PermissionManager
import cn.galritra.weld.network.RetrofitClient
import device.standin.ControllerStandIn
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

/** The settings tab (ScreenSettings as the app shows it) against the controller stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1280dp-h1400dp")
class ScreenSettingsTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private lateinit var standIn: ControllerStandIn

    @Before
    fun setUp() {
        AppUtil.init(ApplicationProvider.getApplicationContext())
        Logger.init()
        standIn = ControllerStandIn.start()
        RetrofitClient.updateService(standIn.baseUrl())
        // Clears the admin state so each test starts as whatever show() sets, not as the previous
        // test left it.
        PermissionManager.reset()
    }

    @After
    fun tearDown() {
        // Undoes the connection that the unfold-pose test opens; the other tests never connect.
        DeviceConnectManager.getInstance().stopPingPang()
        DeviceManager.reset()
        standIn.stop()
    }

    private fun show(admin: Boolean = false) {
        // Set before setContent so the first composition already sees the role.
        PermissionManager.setAdmin(admin)
        rule.setContent { ScreenSettings(viewModel()) }
        // The standIn's device name appearing shows that the settings have loaded from the
        // controller.
        waitFor { has(standIn.settings()["name"].asString) }
    }

    /**
     * Returns false on zero matches instead of throwing, so it can be used inside waitFor
     * conditions.
     */
    private fun has(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Runs what the main thread has queued (network callbacks, toasts) while waiting. */
    private fun waitFor(done: () -> Boolean) = rule.waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idle()
        done()
    }

    /** Rows and buttons drop clicks that come within 300 ms of the last, so the clock moves on first. */
    private fun click(text: String) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // When a label appears more than once, for example as a row title and again inside an open
        // dialog, the last node in the tree is the one clicked.
        rule.onAllNodesWithText(text).onLast().performClick()
        rule.waitForIdle()
    }

    /**
     * Reads the standIn's settings again on every call, so it always reflects the latest save.
     */
    private fun setting(key: String) = standIn.settings()[key]

    @Test
    fun newDeviceNameIsSavedAndShown() {
        show(admin = true)
        click("设备名称")
        rule.onNode(hasSetTextAction()).performTextReplacement("Weld02")
        click("保存")

        // The dialog title going away and the new name appearing must both hold before the
        // controller value is checked.
        waitFor { !has("修改设备名称") && has("Weld02") }
        assertEquals("Weld02", setting("name").asString)
        // The new name is also published on LiveDataBus under
        // SettingInfoCacher.UPDATE_DEVICE_NAME.
        waitFor { LiveDataBus.get().with(SettingInfoCacher.UPDATE_DEVICE_NAME, String::class.java).value == "Weld02" }
    }

    @Test
    fun wrongAdminPasswordIsRefusedAndTheRightOneGrantsAdmin() {
        show()
        click("切换管理员")
        // A wrong password must leave the role label unchanged and isAdmin false; the same dialog
        // is then reused with the standIn's ADMIN password.
        rule.onNode(hasSetTextAction()).performTextReplacement("111111")
        click("下一步")
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("验证密码失败") == true }
        assertTrue(has("操作员"))
        assertFalse(PermissionManager.isAdmin.value)

        rule.onNode(hasSetTextAction()).performTextReplacement(standIn.password("ADMIN"))
        click("下一步")
        waitFor { has("管理员") && !has("请输入密码") }
        assertTrue(PermissionManager.isAdmin.value)
    }

    @Test
    fun numericSettingsSavedThroughTheirDialogsAreReadBack() {
        show(admin = true)
        click("默认速度")
        click("25%")
        // Both the controller's speedFraction and the row label have to show 25.
        waitFor { setting("speedFraction").asInt == 25 && has("25%") }

        // The wheels show three rows; the row under the one scrolled to the top is the one picked.
        click("起收弧停留时间")
        // 65000 is 13 × 5000, so scrolling to index 65003 puts choice 3 in the top row and choice
        // 4 in the picked row below it.
        rule.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(65000 + 3) // 13 choices: index 4 is 2.0
        click("保存")
        waitFor { setting("stayTime").asFloat == 2.0f && has("2.0s") }

        click("回退距离")
        // 160000 is 32 × 5000, so index 160004 puts choice 4 on top and choice 5 in the picked
        // row.
        rule.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToIndex(160000 + 4) // 32 choices: index 5 is 4.0
        click("保存")
        waitFor { setting("pauseBack").asFloat == 4.0f && has("4.0mm") }

        click("焊机控制反馈参数")
        // The four text fields, in tree order, are control current, control voltage, feedback
        // current and feedback voltage, matching the keys asserted below.
        listOf("600", "60", "700", "70").forEachIndexed { i, v ->
            rule.onAllNodes(hasSetTextAction())[i].performTextReplacement(v)
        }
        click("确定")
        waitFor { !has("设置焊机控制反馈参数") }
        assertEquals(listOf(600, 60, 700, 70),
            listOf("controlCurrentRange", "controlVoltageRange", "feedbackCurrentRange", "feedbackVoltageRange").map { setting(it).asInt })
    }

    @Test
    fun rangesTypedBeforeARedrawAreSaved() {
        show(admin = true)
        click("焊机控制反馈参数")
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("600")
        // The screen redraws under the open dialog, as the admin countdown makes it do every minute.
        val settings = ViewModelProvider(rule.activity)[SettingsViewModel::class.java]
        settings.settingState = settings.settingState.copy(updateTime = "redrawn")
        rule.waitForIdle()
        click("确定")

        waitFor { !has("设置焊机控制反馈参数") }
        assertEquals(600, setting("controlCurrentRange").asInt)
    }

    @Test
    fun outOfRangeFeedbackValueIsRefused() {
        show(admin = true)
        click("焊机控制反馈参数")
        // The third field is the feedback current; 10001 is one above the range shown in the hint.
        rule.onAllNodes(hasSetTextAction())[2].performTextReplacement("10001")
        assertTrue(has("取值范围: 1-10000"))
        click("确定")

        // The refusal keeps the dialog open and leaves the controller at 500, the value the
        // standIn started with.
        assertEquals("请检查设置", ShadowToast.getTextOfLatestToast())
        assertTrue(has("设置焊机控制反馈参数"))
        assertEquals(500, setting("feedbackCurrentRange").asInt)
    }

    @Test
    fun savingTheUnfoldPostureStoresTheCurrentPose() {
        DeviceManager.init()
        // A live connection is needed so that the robot's current joint positions reach the app
        // before the pose dialog opens.
        DeviceConnectManager.getInstance().connect(standIn.host)
        show(admin = true)
        val pose = standIn.jointPositions()
        click("展开姿态")
        // Joint 1 is shown in degrees to two places. For example, 0.5 rad is 28.6479° and is shown
        // as 28.65°.
        val degrees = BigDecimal(Math.toDegrees(pose[1])).setScale(2, RoundingMode.HALF_EVEN).toDouble()
        waitFor { has("$degrees°") }
        click("保存")

        // The stored pose must equal the standIn's joint values in radians exactly, not the
        // rounded degrees.
        waitFor { setting("expandPose").asJsonArray.map { it.asDouble } == pose.toList() }
    }

    @Test
    fun resettingAnUnfoldPostureNeverSavedAsksForOne() {
        // Clears expandPose on the controller before the screen loads, so no pose is saved when
        // reset is pressed; close() releases the response.
        OkHttpClient().newCall(Request.Builder().url(standIn.baseUrl() + "/api/weld/settings/configuration")
            .post("{\"expandPose\":null}".toRequestBody("application/json".toMediaType())).build()).execute().close()
        show(admin = true)
        click("展开姿态")
        click("清除设置")

        waitFor { ShadowToast.getTextOfLatestToast() == "请到设置页面，设置展开姿态" }
    }

    @Test
    fun shutdownReachesTheController() {
        show()
        click("机器人关机")
        click("关机")
        // Runs the main-looper tasks due within the next three seconds before waiting for the
        // final confirm button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { has("确定") }
        click("确定")

        waitFor { standIn.shutdownRequested() }
    }
}
