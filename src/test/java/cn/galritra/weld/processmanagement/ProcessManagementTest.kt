/*
 * Drives the craft management tab through Compose against a ControllerStandIn server and checks
 * each change twice: in the texts on screen and in the server's craft records read through
 * crafts(). openTab hosts the tab, with the recycle bin over it while its view model says so.
 * click, waitFor and shown handle the tap debounce and the polling. post changes server data
 * directly before a test opens the tab. setUp points ApiService and RetrofitClient at the server
 * and moves the system clock on, so taps are accepted from the first test to the last.
 */
package cn.galritra.weld.processmanagement

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.test.core.app.ApplicationProvider
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.DownloadManager
import cn.galritra.weld.BaseActivity
import cn.galritra.weld.network.ApiService
import cn.galritra.weld.network.RetrofitClient
import com.google.gson.JsonObject
import device.standin.ControllerStandIn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The craft management tab and its recycle bin, driven through the screen against the controller stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1280dp-h800dp-land-mdpi")
class ProcessManagementTest {
    companion object {
        /**
         * This lives in the companion so it survives between tests. The first test advances 1 h,
         * the second 2 h and the third 3 h, so each one starts later than any tap remembered from
         * before.
         */
        private var testHour = 0L
    }

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private lateinit var standIn: ControllerStandIn

    @Before
    fun setUp() {
        AppUtil.init(ApplicationProvider.getApplicationContext())
        Logger.init()
        standIn = ControllerStandIn.start()
        ApiService.BASE_URL = standIn.baseUrl()
        RetrofitClient.updateService(standIn.baseUrl())
        // The buttons drop taps that follow an accepted one too closely on SystemClock; the clock
        // restarts with every test while the last accepted tap is kept, so each test starts later.
        ShadowSystemClock.advanceBy(Duration.ofHours(++testHour))
    }

    @After
    fun tearDown() = standIn.stop()

    /** The tab as the main screen hosts it: the list, and the recycle bin over it while it is open. */
    private fun openTab(loaded: String = "默认立焊") {
        // The recycle bin is shown over the list only while showDeletedCraftList is true.
        compose.setContent {
            val deleted: DeletedCraftListViewModel = viewModel()
            ScreenProcessManagement(Modifier.fillMaxSize(), deleted)
            if (deleted.showDeletedCraftList.value) {
                // LaunchedEffect(Unit) loads the recycle list once each time the bin enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) { deleted.getcraftRecycleList() }
                DeletedCraftView(deleted)
            }
        }
        // The tab counts as ready once the text loaded is on screen; for an empty list, callers
        // pass the empty-state text instead.
        waitFor { shown(loaded) }
    }

    /**
     * Fails after 10 s; each poll sleeps 10 ms and runs the main looper, so network callbacks
     * reach the state before the condition is read.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }
    /**
     * Counts all matching nodes, so it does not fail on zero or on several matches the way a
     * single-node lookup does.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun click(text: String) {
        // A one-second gap before every tap gets past the buttons' debounce, so back-to-back
        // clicks are not dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(text).performClick()
    }
    /**
     * Returns null when no craft has that nickname. Crafts moved to the recycle bin stay in
     * crafts() with hasDel 1; only a final delete removes them.
     */
    private fun craft(name: String): JsonObject? = standIn.crafts().firstOrNull { it.get("nickname").asString == name }
    /**
     * Sends a JSON POST straight to the server, bypassing the app, and closes the response without
     * reading it.
     */
    private fun post(path: String, json: String) = OkHttpClient().newCall(
        Request.Builder().url(standIn.baseUrl() + path).post(json.toRequestBody("application/json".toMediaType())).build()
    ).execute().close()

    private fun openRecycleBin() {
        click("备份与恢复")
        click("最近删除的 30 条工艺数据")
        // Moves the compose clock 1 s on before waiting for the recycle bin's 恢复数据 button.
        compose.mainClock.advanceTimeBy(1_000)
        waitFor { shown("恢复数据") }
    }

    @Test
    fun aCraftAddedInTheDialogShowsInTheList() {
        openTab()
        click("添加工艺")
        // The first editable field takes the name.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("焊缝A")
        click("保存")

        waitFor { shown("焊缝A") }
        // A craft added through the dialog is expected to get type 0.
        assertEquals(0, craft("焊缝A")!!.get("type").asInt)
    }

    @Test
    fun theChosenArcOffTabDecidesWhichValuesTheNewCraftKeeps() {
        openTab()
        click("添加工艺")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("衰减工艺")
        // Choosing this tab decides the values the saved craft keeps: offCurrent 0 and
        // burnBackAttenuation 100.
        click("熄弧衰减比例、时间")
        click("保存")

        waitFor { craft("衰减工艺") != null }
        val added = craft("衰减工艺")!!
        assertEquals(0, added.get("offCurrent").asInt)
        assertEquals(100, added.get("burnBackAttenuation").asInt)
    }

    @Test
    fun editingARowChangesItsCraft() {
        openTab()
        click("默认平焊")
        waitFor { shown("编辑工艺") }
        // The edit dialog's fields are found by their current values. 5 becomes speed 8, the first
        // field showing 0 becomes leftStay 120, and 6.0 becomes thickness 9.
        compose.onNode(hasSetTextAction() and hasText("5")).performTextReplacement("8")
        compose.onAllNodes(hasSetTextAction() and hasText("0"))[0].performTextReplacement("120")
        compose.onNode(hasSetTextAction() and hasText("6.0")).performTextReplacement("9")
        click("保存")

        waitFor { craft("默认平焊")!!.get("speed").asInt == 8 }
        assertEquals(120, craft("默认平焊")!!.get("leftStay").asInt)
        assertEquals(9.0, craft("默认平焊")!!.get("thickness").asDouble, 0.0)
        // The new speed must also appear in the list.
        waitFor { shown("8") }
    }

    @Test
    fun deletingTwoSelectedCraftsMovesThemToTheRecycleBin() {
        openTab()
        val boxes = compose.onAllNodes(isToggleable())
        // Toggles 1 and 2 are clicked, and the counter must then read 2 selected items.
        boxes[1].performClick()
        boxes[2].performClick()
        compose.onNodeWithText("已选中2项数据").assertExists()
        click("批量删除")
        click("确定")

        waitFor { shown("你还没有添加任何工艺") }
        // Deleting only marks the crafts: every record stays on the server with hasDel 1, which is
        // why the recycle bin can list them.
        assertTrue(standIn.crafts().all { it.get("hasDel").asInt == 1 })
        openRecycleBin()
        waitFor { shown("默认平焊") && shown("默认立焊") }
    }

    @Test
    fun theRecycleBinRestoresOneCraftAndDeletesAnotherForGood() {
        // Crafts 1 and 2 are removed through the API before the tab opens, so the tab opens on its
        // empty-state text.
        post("/api/weld/craft/remove", "{\"ids\":[1,2]}")
        openTab("你还没有添加任何工艺")
        openRecycleBin()

        click("恢复数据")
        click("确定")
        // After the confirm, 默认平焊 must be active again on the server (hasDel 0) and gone from the
        // bin.
        waitFor { craft("默认平焊")!!.get("hasDel").asInt == 0 }
        waitFor { !shown("默认平焊") }
        click("删除")
        click("确定")
        // A final delete removes the record from the server entirely.
        waitFor { craft("默认立焊") == null }

        click("返回")
        // Leaving the recycle bin shows the restored craft back in the list.
        waitFor { shown("默认平焊") }
    }

    /** Adds a craft [name] of [type], picks it in place of [current] in the 设置默认 dialog and confirms. */
    private fun chooseDefault(type: Int, current: String, name: String) {
        // The new craft is created on the server first, so openTab loads it with the others.
        post("/api/weld/craft/create", "{\"nickname\":\"$name\",\"type\":$type,\"thickness\":4.0}")
        openTab()
        click("设置默认")
        // Waits for two nodes with the current default's name: one in the list and one in the
        // dialog.
        waitFor { compose.onAllNodesWithText(current).fetchSemanticsNodes().size == 2 }
        // Index 1, the dialog's copy, opens the choice; index 1 of the new name is then its entry
        // in that choice rather than its list row.
        compose.onAllNodesWithText(current)[1].performClick()
        compose.onAllNodesWithText(name)[1].performClick()
        click("确定")
        // Returns once the server marks the new craft as default.
        waitFor { craft(name)!!.get("hasDefault").asInt == 1 }
    }

    @Test
    fun defaultsChosenInTheDialogReachTheController() {
        chooseDefault(0, "默认平焊", "平焊2")
        waitFor { ShadowToast.getTextOfLatestToast() == "设置成功" }
        // Only the flat default moved; the vertical default 默认立焊 keeps hasDefault 1.
        assertEquals(0, craft("默认平焊")!!.get("hasDefault").asInt)
        assertEquals(1, craft("默认立焊")!!.get("hasDefault").asInt)
    }

    @Test
    fun theVerticalDefaultIsChosenThroughItsMenu() {
        chooseDefault(1, "默认立焊", "立焊2")
        assertEquals(0, craft("默认立焊")!!.get("hasDefault").asInt)
    }

    @Test
    fun aBackupDownloadsAFileAndARestoreUploadsOne() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // All-files access granted, as the user does on the tablet before the first backup.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        openTab()
        click("备份与恢复")
        click("备份工艺数据到平板")
        compose.mainClock.advanceTimeBy(1_000)
        // The backup is found by its content: some file in the directory that mkAUBODir returns
        // must contain a craft name.
        waitFor { DownloadManager.mkAUBODir().listFiles()!!.any { it.readText().contains("默认立焊") } }

        // A tab-separated table with CRLF rows: a header of nickname, type and speed, then one
        // craft with speed 7.
        val table = File(app.cacheDir, "crafts.xls").apply { writeText("nickname\ttype\tspeed\r\n恢复工艺\t1\t7\r\n") }
        click("从平板文件恢复工艺数据")
        compose.mainClock.advanceTimeBy(1_000)
        val activity = shadowOf(compose.activity as Activity)
        // The restore asks for a file through ACTION_OPEN_DOCUMENT, and the result is fed back as
        // if this file had been picked.
        val picker = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        activity.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(table)))

        waitFor { shown("恢复工艺") }
        // Speed 7 from the table must reach the server's record.
        assertEquals(7, craft("恢复工艺")!!.get("speed").asInt)
    }

    @Test
    fun aBackupParkedForAllFilesAccessIsSavedOnceAccessIsGranted() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ShadowEnvironment.addExternalDir("sdcard")
        // All-files access not yet granted; the tab hosted in a BaseActivity, as MainActivity hosts it.
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // MODE_IGNORED leaves all-files access ungranted, so the backup has to ask for it first.
        appOps.setMode("android:manage_external_storage", app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_IGNORED)
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        host.setContent { ScreenProcessManagement(Modifier.fillMaxSize(), viewModel()) }
        waitFor { shown("默认立焊") }
        click("备份与恢复")
        click("备份工艺数据到平板")
        compose.mainClock.advanceTimeBy(1_000)
        // The backup is held back while the all-files-access settings screen is opened for a
        // result.
        val settings = shadowOf(host).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, settings.intent.action)

        // Access is granted before the result comes back, and the held backup must then write its
        // file without another tap.
        appOps.setMode("android:manage_external_storage", app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(host).receiveResult(settings.intent, Activity.RESULT_OK, null)
        waitFor { DownloadManager.mkAUBODir().listFiles()!!.any { it.readText().contains("默认立焊") } }
    }

    @Test
    fun anInvalidCraftNameIsRefusedByTheDialog() {
        openTab()
        click("添加工艺")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("焊缝@1")
        // The toast appears as soon as the name is typed, before any save.
        assertEquals("请输入下划线、#、中英文、短横杠、中英文括号以及数字", ShadowToast.getTextOfLatestToast())
        click("保存")

        assertEquals("请检查数据", ShadowToast.getTextOfLatestToast())
        // The dialog stays open, and the server gets no craft with that name.
        compose.onNodeWithText("保存").assertExists()
        assertNull(craft("焊缝@1"))
    }

    @Test
    fun aNewCraftMayNotTakeTheNameOfTheCraftEditedBefore() {
        openTab()
        click("默认平焊")
        // Opening and cancelling the edit dialog first is the case being checked: the cancelled
        // edit must not let a new craft take that name.
        click("取消")
        click("添加工艺")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("默认平焊")
        assertEquals("“默认平焊”已存在", ShadowToast.getTextOfLatestToast())
        click("保存")

        assertEquals("请检查数据", ShadowToast.getTextOfLatestToast())
        // The server still has only one craft with that name.
        assertEquals(1, standIn.crafts().count { it.get("nickname").asString == "默认平焊" })
    }
}
