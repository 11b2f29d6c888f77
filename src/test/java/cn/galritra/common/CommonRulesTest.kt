/*
 * Runs under Robolectric with a plain Application and a ControllerStandIn HTTP endpoint that is
 * started and reset before each test and stopped after it. The tests check that LiveDataBus keys
 * channels by name alone and rebuilds them after reset, that the date helpers compare calendar
 * days, and that UploadUtil reports success or failure through the listener registered with
 * ProgressManager. Posted bus values reach observers only after the main looper is idled, so the
 * bus test idles it before each assertion.
 */
package cn.galritra.common

import android.app.Activity
import android.app.Application
import android.os.Looper
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.utils.TimeDateUtil
import cn.galritra.common.utils.TimeUtils
import cn.galritra.common.utils.upload.Callback
import cn.galritra.common.utils.upload.Progress
import cn.galritra.common.utils.upload.ProgressManager
import cn.galritra.common.utils.upload.UploadUtil
import device.standin.ControllerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The shared rules the screens rest on: the message bus, the day checks and the craft-table upload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonRulesTest {
    private lateinit var standIn: ControllerStandIn

    @Before
    fun setUp() {
        standIn = ControllerStandIn.start()
        standIn.reset()
    }

    @After
    fun tearDown() = standIn.stop()

    @Test
    fun busKeysChannelsByNameAndResetEmptiesThem() {
        // Reset first so that a channel left by another test carries no old value.
        LiveDataBus.reset()
        val bus = LiveDataBus.get()
        val heard = mutableListOf<Boolean>()
        val channel = bus.with("refresh_craft_list", Boolean::class.java)
        channel.observeForever { heard += it }
        // Asking with a different target class still returns the same object, so the channel is
        // chosen by name alone.
        assertSame(channel, bus.with(type = "refresh_craft_list", target = String::class.java))
        bus.with("refresh_craft_list", Boolean::class.java).postValue(true)
        // postValue only queues delivery on the main thread, and Robolectric runs it when the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), heard)

        // After reset, with() builds a new channel. The observer stays attached to the old one, so
        // the false posted to the new channel never reaches heard.
        LiveDataBus.reset()
        val fresh = bus.with("refresh_craft_list", Boolean::class.java)
        assertNotSame(channel, fresh)
        assertNull(fresh.value)
        fresh.postValue(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), heard)
    }

    @Test
    fun dayChecksCompareCalendarDaysOnly() {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // 23:59:59 yesterday can be less than 24 hours before now, so this case fails any check
        // that treats "within a day" as the same day.
        val yesterday = day.format(Date(System.currentTimeMillis() - 86_400_000L)) + " 23:59:59"
        assertTrue(TimeUtils.isSameStrDay("2024-05-01 00:00:00", "2024-05-01 23:59:59"))
        // One second apart but across midnight, so the result is false.
        assertFalse(TimeUtils.isSameStrDay("2024-05-01 23:59:59", "2024-05-02 00:00:00"))
        assertTrue(TimeDateUtil.isSameDay(TimeUtils.getCurrentDateTime()))
        assertFalse(TimeDateUtil.isSameDay(yesterday))
        // A null date gives false rather than an exception.
        assertFalse(TimeDateUtil.isSameDay(null))
    }

    @Test
    fun uploadReportsSuccessToItsListener() {
        // CRLF-separated text: a header line, then one data row.
        val table = "nickname\r\nUploaded craft\r\n"
        val (success, progress) = upload(table)
        assertTrue(progress.toString(), success)
        // The text is ASCII, so its character count equals the bytes sent.
        assertEquals(table.length.toLong(), progress.currentBytes)
        assertTrue(standIn.crafts().any { it.get("nickname").asString == "Uploaded craft" })
    }

    @Test
    fun uploadReportsARejectedTableAsFailure() {
        // A header with no rows is rejected, and the listener's onFailure receives a response body
        // containing "code":"1".
        val (success, progress) = upload("nickname\r\n")
        assertFalse(success)
        assertTrue(progress.response!!.contains("\"code\":\"1\""))
    }

    /** Uploads text as a file through the app's UploadUtil; gives whether onSuccess was heard, and the final progress. */
    private fun upload(text: String): Pair<Boolean, Progress> {
        // addProgressListener and upload both take an Activity, so a fully set-up one is built.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val file = File.createTempFile("crafts", ".xls").apply { writeText(text); deleteOnExit() }
        val done = CountDownLatch(1)
        // Set on the callback thread; reading it after the latch await sees the write.
        var result: Pair<Boolean, Progress>? = null
        ProgressManager.getInstance().addProgressListener(activity, object : Callback {
            override fun onProgress(progress: Progress) {}
            override fun onSuccess(progress: Progress) { result = true to progress; done.countDown() }
            override fun onFailure(progress: Progress) { result = false to progress; done.countDown() }
        })
        UploadUtil.upload(file.path, standIn.baseUrl() + "/api/weld/craft/upload", activity)
        assertTrue("no answer from the upload", done.await(10, TimeUnit.SECONDS))
        return result!!
    }
}
