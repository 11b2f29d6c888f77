/*
 * Calls DeviceHttpRepository methods against a ControllerStandIn server and checks the ApiResponse
 * each one delivers. RetrofitClient.updateService chooses the target before each call. The call
 * helper turns the callback API into a blocking result by polling the main looper.
 */
package cn.galritra.weld.network

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.utils.AppUtil
import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.network.bean.PermissionVerifyType
import device.standin.ControllerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** REST calls (port 8090) through the repository the screens use, against the controller stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceHttpRepositoryTest {
    private lateinit var standIn: ControllerStandIn

    @Before
    fun setUp() {
        AppUtil.init(ApplicationProvider.getApplicationContext())
        standIn = ControllerStandIn.start()
    }

    @After
    fun tearDown() = standIn.stop()

    /** Runs one repository call and waits for its callback, which arrives on the main thread. */
    private fun <T> call(request: ((ApiResponse<T>) -> Unit) -> Unit): ApiResponse<T> {
        // The callback writes this and the loop reads it on the same thread, because the callback
        // only runs inside idle().
        var result: ApiResponse<T>? = null
        request { result = it }
        val deadline = System.currentTimeMillis() + 10_000
        // Each round sleeps 20 ms and then runs whatever the network threads posted; after 10 s
        // with no callback the helper throws.
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result ?: throw AssertionError("no callback")
    }

    @Test
    fun repositoryMadeBeforeConnectReadsTheControllersSettings() {
        // The repository is built before the base URL changes, so it must resolve the service when
        // the call is made, not when it is constructed.
        val repository = DeviceHttpRepository()
        ApiService.BASE_URL = standIn.baseUrl()
        RetrofitClient.updateService(ApiService.BASE_URL)

        val response = call { repository.getSetting(it) }

        assertTrue(response.isSuccess)
        assertEquals(standIn.settings().get("name").asString, response.data?.name)
    }

    @Test
    fun permissionIsVerifiedWithPasswordAndRole() {
        RetrofitClient.updateService(standIn.baseUrl())
        val repository = DeviceHttpRepository()

        // The ADMIN password is taken from the server, so the expected value is kept in one place.
        val admin = call { repository.permissionVerify(standIn.password("ADMIN"), PermissionVerifyType.ADMIN, it) }
        val wrong = call { repository.permissionVerify("wrong", PermissionVerifyType.ADMIN, it) }

        assertTrue(admin.isSuccess)
        assertTrue(admin.data!!.view!!.isNotEmpty())
        assertFalse(wrong.isSuccess)
        // The server's refusal text is passed through as the response message.
        assertEquals("wrong password", wrong.message)
    }

    @Test
    fun unreachableHostGivesAResponseWithTheError() {
        // Port 1 on the server's host is used as an address where the call fails at connect.
        RetrofitClient.updateService("http://${standIn.host}:1")
        // The bus entry is obtained before the call so that the posted value can be read
        // afterwards.
        val posted = LiveDataBus.get().with("HTTP_CONNECT_EXCEPTION", Throwable::class.java)

        val response = call { DeviceHttpRepository().weldStart(it) }

        assertFalse(response.isSuccess)
        assertNotNull(response.error)
        // The response and the bus must carry the same Throwable instance.
        assertSame(response.error, posted.value)
    }
}
