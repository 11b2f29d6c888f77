/*
 * Hosts ScreenWeldProcess, and ScreenAddWeld while showAddWeld is true, under Robolectric against
 * the controller that ControllerStandIn starts. The app reaches that controller over HTTP through
 * DeviceHttpRepository and over the DeviceConnectManager link. setUp points the clients at the
 * controller, waits for robot power and settings, and advances the shadow clock so earlier click
 * timestamps cannot drop taps. Tests seed seams directly through the repository and drive the UI
 * with Compose test actions. They check results in the view model and also in the controller's
 * seams, robot state and command log. waitFor sleeps between checks against a 15 s wall-clock
 * deadline, while passTime moves only the main looper's clock.
 */
package cn.galritra.weld.weldingprocess

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.test.core.app.ApplicationProvider
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.DeviceManager
import cn.galritra.connect.MsgRobotTypeEnum
import cn.galritra.connect.MsgRunningTypeEnum
import cn.galritra.network.entity.ApiResponse
import cn.galritra.util.NavigationBarUtil
import cn.galritra.weld.network.ApiService
import cn.galritra.weld.network.DeviceHttpRepository
import cn.galritra.weld.network.RetrofitClient
import cn.galritra.weld.network.bean.AddWeldItemParam
import cn.galritra.weld.network.bean.CraftItem
import cn.galritra.weld.network.bean.Point
import cn.galritra.weld.processmanagement.CraftListCache
import cn.galritra.weld.settings.SettingInfoCacher
import cn.galritra.weld.network.bean.SettingInfo
import com.google.gson.JsonParser
import device.standin.ControllerStandIn
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

/** The weld process tab and its add-seam overlay, hosted as WeldMain hosts them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1280dp-h800dp")
class WeldProcessScreenTest {
    companion object {
        /**
         * Kept in the companion because each test runs on a new instance. The value grows 1, 2, 3,
         * and so on, so each test's clock starts one day further ahead than the last.
         */
        private var testDay = 0L
    }

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private lateinit var standIn: ControllerStandIn
    private lateinit var vm: WeldProcessViewModel
    /**
     * Lazy, so it is first built in a test body, after setUp has pointed ApiService.BASE_URL and
     * RetrofitClient at the controller.
     */
    private val repository by lazy { DeviceHttpRepository() }

    @Before
    fun setUp() {
        AppUtil.init(ApplicationProvider.getApplicationContext())
        Logger.init()
        LiveDataBus.reset()
        // The buttons drop a tap that follows the last accepted one (kept across tests) too closely
        // on SystemClock, which restarts with every test.
        ShadowSystemClock.advanceBy(Duration.ofDays(++testDay))
        standIn = ControllerStandIn.start()
        // The base URL must be set before the client is rebuilt, because updateService is given
        // ApiService.BASE_URL.
        ApiService.BASE_URL = standIn.baseUrl()
        RetrofitClient.updateService(ApiService.BASE_URL)
        DeviceManager.init()
        DeviceConnectManager.getInstance().connect(standIn.host)
        // The heartbeat checks the control link at once and, while it is not up, connects again
        // beside this connect.
        waitFor("robot power") { DeviceManager.isRobotRunning }
        DeviceConnectManager.getInstance().startPingPang()
        var settings: SettingInfo? = null
        // The failure callback does nothing, so a failed refresh shows up as the timeout of the
        // wait below.
        SettingInfoCacher.getInstance().refreshSettingInfo(object : SettingInfoCacher.GetSettingInfoCalback {
            override fun onGetSettingInfo(r: ApiResponse<SettingInfo>) { settings = r.data }
            override fun onGetSettingInfoFailure(r: ApiResponse<SettingInfo>) {}
        })
        waitFor("settings and robot power") { settings != null && DeviceManager.isRobotRunning }
    }

    @After
    fun tearDown() {
        // Undoes setUp in reverse order: stop the heartbeat, reset DeviceManager, then stop the
        // controller.
        DeviceConnectManager.getInstance().stopPingPang()
        DeviceManager.reset()
        standIn.stop()
    }

    /**
     * Each check comes after waitForIdle, so composition and queued main-looper work settle first.
     * A condition that is never met throws an AssertionError naming what was awaited, after about
     * 15 s.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (true) {
            compose.waitForIdle()
            if (done()) return
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    /** Lets the click debounce of the rows (300 ms) and weld points (500 ms) pass. */
    private fun passTime() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Turns a callback request into a blocking call: the callback stores the response, and waitFor
     * blocks until it is stored. That is why result!! cannot be null afterwards.
     */
    private fun <T> call(request: ((ApiResponse<T>) -> Unit) -> Unit): ApiResponse<T> {
        var result: ApiResponse<T>? = null
        request { result = it }
        waitFor("response") { result != null }
        return result!!
    }

    /**
     * x is the first pose value and the first joint value, so points built with different x can be
     * told apart in the controller's records.
     */
    private fun point(x: Double) = Point().apply {
        pose = listOf(x, 0.1, 0.3, 3.14, 0.0, 1.57)
        joint = listOf(x, 0.3, 2.6, 0.9, 1.57, 0.0)
    }

    /**
     * Adds a seam to the controller's procedure directly, without the form: front at x 0.1, back
     * at 0.5, and weld points at 0.2 and 0.3.
     */
    private fun addSeam() = call<Void> {
        repository.weldStepAdd(AddWeldItemParam().apply {
            procedureId = standIn.procedure().get("id").asInt
            front = point(0.1)
            back = point(0.5)
            points = listOf(point(0.2), point(0.3))
        }, it)
    }

    private fun showScreen(seams: Int) {
        // As BaseActivity does, so that the screen sees the soft keyboard come and go.
        NavigationBarUtil.handleNavigation(compose.activity.window)
        // The content mirrors the app's host. The welding state loop runs only while composed, and
        // the add-seam overlay is composed only while showAddWeld is true.
        compose.setContent {
            vm = viewModel()
            DisposableEffect(Unit) {
                vm.loopWeldingState()
                onDispose { vm.stopLoopWeldingState() }
            }
            ScreenWeldProcess(vm)
            if (vm.showAddWeld) {
                ScreenAddWeld(vm, 0.dp)
            }
        }
        // Also waits for the craft list, so rows that use crafts are ready before the test touches
        // them.
        waitFor("$seams seams listed") {
            vm.weldProcessState.weldList.size == seams && CraftListCache.craftList.isNotEmpty()
        }
        compose.waitForIdle()
    }

    private fun setIme(visible: Boolean) {
        // IME insets are 400 px at the bottom when visible and 0 when hidden. They are dispatched
        // to the decor view, as the system would do.
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, if (visible) 400 else 0))
            .setVisible(WindowInsetsCompat.Type.ime(), visible)
            .build()
        ViewCompat.dispatchApplyWindowInsets(compose.activity.window.decorView, insets)
        compose.waitForIdle()
    }

    @Test
    fun listShowsTheControllersSeams() {
        addSeam()
        addSeam()

        showScreen(2)

        // The header plus one row per seam.
        compose.onAllNodesWithText("示教点位").assertCountEquals(3)
        compose.onNodeWithText("暂无焊缝").assertDoesNotExist()
    }

    private fun startThenPause() {
        // Each click is preceded by passTime, so it falls outside the debounce window of the
        // previous click.
        passTime()
        compose.onNodeWithText("启动焊接").performClick()
        waitFor("confirmation") { compose.onAllNodesWithText("是否开始焊接？").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("开始").performClick()
        // Waits on the controller's state rather than the UI, so the pause is sent only once
        // welding actually runs.
        waitFor("welding") { standIn.robotState() == "Running" }

        passTime()
        compose.onAllNodesWithText("暂停焊接")[0].performClick()
        waitFor("pause confirmation") { compose.onAllNodesWithText("是否暂停焊接？").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("暂停").performClick()
        waitFor("paused") { standIn.robotState() == "Paused" }
    }

    @Test
    fun startWeldsAReachableProcedureAndShowsUnreachablePoints() {
        addSeam()
        showScreen(1)

        // The first start runs while the seam is reachable. The stop then brings both the
        // controller and the view model back to Stopped before the seam is made unreachable.
        startThenPause()
        call<Void> { repository.weldStop(it) }
        waitFor("stop seen") { vm.weldingState == "Stopped" && !DeviceManager.getIsWelding() }

        standIn.setUnreachable(standIn.seams()[0].get("id").asLong, true)
        passTime()
        compose.onNodeWithText("启动焊接").performClick()
        waitFor("confirmation") { compose.onAllNodesWithText("是否开始焊接？").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("开始").performClick()
        // The dialog names seam 1 together with both weld points that addSeam created.
        waitFor("unreachable dialog") {
            compose.onAllNodesWithText("第1条焊缝，焊点1，焊点2").fetchSemanticsNodes().isNotEmpty()
        }
        // The rejected start leaves the controller Stopped.
        assertEquals("Stopped", standIn.robotState())
    }

    @Test
    fun resumeWithAnUnreachablePointShowsIt() {
        addSeam()
        showScreen(1)
        startThenPause()

        // The seam is made unreachable while paused, so it is the resume that meets it.
        standIn.setUnreachable(standIn.seams()[0].get("id").asLong, true)
        passTime()
        compose.onAllNodesWithText("恢复焊接")[0].performClick()
        waitFor("resume confirmation") { compose.onAllNodesWithText("是否恢复焊接？").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("恢复").performClick()
        waitFor("unreachable dialog") {
            compose.onAllNodesWithText("第1条焊缝，焊点1，焊点2").fetchSemanticsNodes().isNotEmpty()
        }
        // The rejected resume leaves the controller Paused.
        assertEquals("Paused", standIn.robotState())
    }

    @Test
    fun aTaughtWeldPointShowsAsTaught() {
        showScreen(0)
        passTime()
        compose.onNodeWithText("添加焊缝").performClick()
        // Also waits for a joint pose, so the tap has a current pose to teach.
        waitFor("add seam form and pose") { vm.showAddWeld && vm.currentPoint.joint.isNotEmpty() }

        passTime()
        // The form offers 焊点1 without anyone pressing add, and tapping an untaught point teaches
        // it.
        compose.onNodeWithText("焊点1").performClick()
        waitFor("焊点1 shown as taught") { compose.onAllNodesWithText("已示教").fetchSemanticsNodes().isNotEmpty() }
        // The hold button is composed only for a taught point.
        compose.onNodeWithText("按住移动").assertExists()
    }

    /**
     * Teaches [button] at a new pose: the arm is first jogged to joint 1 = x or, [byLine], moved
     * in a line to TCP x = x.
     */
    private fun teachAt(x: Double, button: String, byLine: Boolean = false, taught: () -> Boolean) {
        // The move command is resent on every poll until the read value's first element lies
        // within 1e-3 of x. For example, 0.2004 passes for 0.2 and 0.202 does not.
        waitFor("pose $x") {
            if (byLine) {
                DeviceConnectManager.getInstance().send(
                    MsgRobotTypeEnum.ARM_MOVE_LINE, MsgRunningTypeEnum.RUNNING, listOf(x, -0.12, 0.35, 3.14, 0.0, 1.57)
                )
            } else {
                DeviceConnectManager.getInstance().send(
                    MsgRobotTypeEnum.ARM_MOVE_JOINT, MsgRunningTypeEnum.RUNNING, listOf(x, 0.3, 2.6, 0.9, 1.57, 0.0)
                )
            }
            val read = if (byLine) vm.currentPoint.tcp else vm.currentPoint.joint
            read.firstOrNull()?.let { Math.abs(it - x) < 1e-3 } == true }
        // Lets the debounce of the previous click pass before the teach tap.
        passTime()
        compose.onNodeWithText(button).performClick()
        waitFor("$button taught") { taught() }
    }

    @Test
    fun holdingMoveOnTheWeldPointThatTakesADeletedOnesPlaceMovesToIt() {
        showScreen(0)
        passTime()
        compose.onNodeWithText("添加焊缝").performClick()
        waitFor("add seam form") { vm.showAddWeld }
        // Each point is taught at its own TCP pose.
        teachAt(0.2, "焊点1", byLine = true) { vm.addWeldState.transitionPoints[0].isValidPoint() }
        teachAt(0.3, "焊点2", byLine = true) { vm.addWeldState.transitionPoints[1].isValidPoint() }
        fun holdMove() {
            // Presses down, advances 1 s of event time so the long press fires, and moves. The
            // finger is lifted in a second input block, so the move and the stop are both sent.
            compose.onAllNodesWithText("按住移动")[0].performTouchInput { down(center); advanceEventTime(1_000); move() }
            compose.onAllNodesWithText("按住移动")[0].performTouchInput { up() }
            compose.waitForIdle()
        }
        holdMove()

        passTime()
        // Once 焊点1 is taught, a tap on it opens its menu instead of teaching it.
        compose.onNodeWithText("焊点1").performClick()
        compose.onNodeWithText("删除焊点").performClick()
        waitFor("焊点1 deleted") { vm.addWeldState.transitionPoints.size == 1 }
        // The first hold button now belongs to the point that used to be 焊点2.
        holdMove()

        val left = vm.addWeldState.transitionPoints[0].pose
        waitFor("stop sent for the point left") {
            // The last command with status 2 must carry the remaining point's first pose value,
            // and the last with status 1 its whole pose. This shows the reused button acted for
            // the new point rather than the deleted one.
            standIn.commands().lastOrNull { it.contains("\"type\":10,\"status\":2") } == "{\"type\":10,\"status\":2,\"data\":${left[0]}}"
        }
        val move = standIn.commands().last { it.contains("\"type\":10,\"status\":1") }
        assertEquals(left, JsonParser.parseString(move).asJsonObject.getAsJsonArray("data").map { it.asDouble })
    }

    @Test
    fun seamTaughtFromTheRobotsPoseIsSavedAndListed() {
        showScreen(0)
        passTime()
        compose.onNodeWithText("添加焊缝").performClick()
        waitFor("add seam form") { vm.showAddWeld }

        // Joint moves to 0.1, 0.2, 0.3 and 0.4 give each taught point a distinct first joint
        // value.
        teachAt(0.1, "示教前移动点") { vm.addWeldState.front.isValidPoint() }
        teachAt(0.2, "焊点1") { vm.addWeldState.transitionPoints[0].isValidPoint() }
        teachAt(0.3, "焊点2") { vm.addWeldState.transitionPoints[1].isValidPoint() }
        teachAt(0.4, "示教后移动点") { vm.addWeldState.back.isValidPoint() }
        compose.onNodeWithText("保存").performClick()

        waitFor("seam listed") { !vm.showAddWeld && vm.weldProcessState.weldList.size == 1 }
        val seam = standIn.seams().single()
        // 0.1 was the first joint value at the moment the front move point was taught.
        assertEquals(0.1, seam.getAsJsonObject("front").getAsJsonArray("joint")[0].asDouble, 1e-3)
        assertEquals(2, seam.getAsJsonArray("points").size())
    }

    @Test
    fun rowCraftAndCurrentReachTheController() {
        call<Void> {
            repository.createCraft(CraftItem().apply {
                nickname = "薄板"
                thickness = 3.0
                current = 180
            }, it)
        }
        addSeam()
        showScreen(1)
        // Two flat crafts means the newly created 薄板 plus one other craft.
        waitFor("two flat crafts") { CraftListCache.horizontalCraftListPopConfig.size == 2 }
        val thinPlate = CraftListCache.horizontalCraftList.first { it.nickname == "薄板" }

        compose.onAllNodesWithContentDescription("Refresh")[0].performClick()
        // The option label is the craft's thickness followed by its nickname in parentheses.
        compose.onNodeWithText("3.0(薄板)").performClick()
        waitFor("craft toggled") { standIn.seams()[0].get("craftParamId").asLong == thinPlate.id }
        waitFor("row reloaded") { vm.weldProcessState.weldList[0].current == 180 }
        compose.waitForIdle()

        // The row commits an edit when the soft keyboard goes away.
        setIme(true)
        // Finds the editable field that shows the row's current of 180 and replaces its text while
        // the keyboard is up.
        compose.onNode(hasSetTextAction() and hasText("180")).performTextReplacement("250")
        setIme(false)
        waitFor("current modified") { standIn.seams()[0].get("current").asInt == 250 }
    }

    @Test
    fun deletingASeamRemovesIt() {
        addSeam()
        showScreen(1)

        passTime()
        // Clicks the second node that carries this text.
        compose.onAllNodesWithText("删除")[1].performClick()
        waitFor("delete confirmation") { compose.onAllNodesWithText("确定要删除该焊缝吗？").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("确定").performClick()

        // Checks both the controller and the view model before looking for the empty-list text.
        waitFor("seam removed") { standIn.seams().isEmpty() && vm.weldProcessState.weldList.isEmpty() }
        compose.waitForIdle()
        compose.onNodeWithText("暂无焊缝").assertExists()
    }
}
