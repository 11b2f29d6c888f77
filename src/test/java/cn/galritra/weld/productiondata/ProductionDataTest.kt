package cn.galritra.weld.productiondata

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import device.standin.ControllerStandIn
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Production data: the report fetched from the controller and posted to the cloud address (the stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductionDataTest {
    private lateinit var standIn: ControllerStandIn
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        AppUtil.init(app)
        Logger.init()
        standIn = ControllerStandIn.start()
        System.setProperty("weld.productiondata.cloud", standIn.cloudUrl())
        System.setProperty("weld.internet.check", standIn.baseUrl() + "/")
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        System.clearProperty("weld.productiondata.cloud")
        System.clearProperty("weld.internet.check")
        standIn.stop()
    }

    private fun waitForUpload(): String {
        val deadline = System.currentTimeMillis() + 15_000
        while (standIn.cloudUploads().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return standIn.cloudUploads().firstOrNull() ?: throw AssertionError("nothing reached the cloud address")
    }

    @Test
    fun hourlyWorkerRunPostsTheControllersReport() {
        // The worker posts only between 8 and 24 h local time: put the local clock at noon.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)))
        val executor = Executors.newSingleThreadExecutor()
        WorkManager.initialize(app, Configuration.Builder().setExecutor(executor).setTaskExecutor(executor).build())

        WorkManager.getInstance(app).enqueue(
            OneTimeWorkRequest.Builder(MyWorker::class.java)
                .setInputData(Data.Builder().putString(MyWorker.DEVICE_IP, standIn.host).build()).build()
        )

        assertTrue(waitForUpload().contains(standIn.productionData()["deviceId"].asString))
    }
}
