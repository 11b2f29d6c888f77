/*
 * Drives DeviceConnectManager and DeviceManager against a ControllerStandIn started afresh for
 * each test. Results are observed through LiveDataBus topics, connect-status callbacks, and the
 * controller's own outputs and registers. The link delivers on background threads and the bus
 * posts to the main looper, so every check polls through waitFor, which idles the Robolectric main
 * looper between tries and fails after 15 seconds. setUp prepares AppUtil, Logger and an empty bus
 * before the controller starts. tearDown stops the ping loop, resets DeviceManager and stops the
 * controller.
 */
package cn.galritra.connect

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.connect.bean.ErrCode
import cn.galritra.connect.bean.JsonRpcCmdIdxEnum
import cn.galritra.connect.bean.MessageTypeEnumForAuboSdk
import cn.galritra.connect.bean.VoltageCurrentData
import cn.galritra.connect.heartbeat.HeartbeatDetectionManager
import device.standin.ControllerStandIn
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The controller link (arm SDK RPC/RTDE, command socket 8093) feeding DeviceManager, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ControllerLinkTest {
    private lateinit var standIn: ControllerStandIn
    /**
     * A getter, so every use fetches the shared instance again; the instance outlives each test,
     * while DeviceManager is reset in tearDown.
     */
    private val manager get() = DeviceConnectManager.getInstance()

    @Before
    fun setUp() {
        AppUtil.init(ApplicationProvider.getApplicationContext())
        Logger.init()
        LiveDataBus.reset()
        standIn = ControllerStandIn.start()
    }

    @After
    fun tearDown() {
        manager.stopPingPang()
        DeviceManager.reset()
        standIn.stop()
    }

    /**
     * Tries roughly every 50ms up to the 15000ms deadline, so about 300 attempts, and fails by
     * naming what was awaited.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Waits until the topic holds a non-null value that accept approves; a null value makes the
     * let chain null, which is not equal to true, so polling continues.
     */
    private fun <T> bus(topic: MessageTypeEnumForAuboSdk, type: Class<T>, accept: (T) -> Boolean = { true }): T {
        val live = LiveDataBus.get().with(topic.type, type)
        waitFor(topic.type) { live.value?.let(accept) == true }
        return live.value!!
    }

    private fun connect() {
        // DeviceManager.init() runs before each connect because tearDown resets DeviceManager.
        DeviceManager.init()
        manager.connect(standIn.host)
    }

    @Test
    fun subscribedRobotStateReachesTheBus() {
        // Inputs are set as (2.0, 3.0); the reading below maps the second to voltage and the first
        // to current.
        standIn.setAnalogInputs(2.0, 3.0)
        standIn.setSafetyMode("ProtectiveStop")
        connect()

        val reading = bus(MessageTypeEnumForAuboSdk.STANDARD_ANALOG_INPUT_VALUES, VoltageCurrentData::class.java)
        assertEquals(3.0, reading.voltage.toDouble(), 0.0)
        assertEquals(2.0, reading.current.toDouble(), 0.0)
        assertEquals("ProtectiveStop", bus(MessageTypeEnumForAuboSdk.SAFETY_MODE_TYPE_NOW, String::class.java))
        val joints = bus(MessageTypeEnumForAuboSdk.CURRENT_JOINT_POSITIONS, ArrayList::class.java)
        // Joint angles arrive as BigDecimal and are compared within 1e-6.
        standIn.jointPositions().forEachIndexed { i, q -> assertEquals(q, (joints[i] as BigDecimal).toDouble(), 1e-6) }
        assertEquals(standIn.operationalMode(), bus(MessageTypeEnumForAuboSdk.MODETYPE, String::class.java))
        assertEquals(standIn.operationalMode(), DeviceManager.autoStatus.name)
    }

    @Test
    fun weldingOutputSetOverRpcShowsAsArcStatus() {
        connect()
        // A value on "robot_mode" is used as the sign that the subscription is delivering before
        // any command is sent.
        waitFor("subscription") { LiveDataBus.get().with("robot_mode", String::class.java).value != null }

        manager.setStandardDigitalOutput(JsonRpcCmdIdxEnum.WELD_MACHINE_SWITCH_PORT.value, true)

        // LiveData holds a boxed Boolean, hence javaObjectType; the { it } predicate waits for
        // true rather than for any value.
        assertTrue(bus(MessageTypeEnumForAuboSdk.ARC_STATUS, Boolean::class.javaObjectType) { it })
        assertTrue(standIn.output(ControllerStandIn.DO_WELDER))
        assertTrue(DeviceManager.getArcStatus())
    }

    @Test
    fun controllerPopupIsShownAndConfirmed() {
        connect()
        waitFor("subscription") { LiveDataBus.get().with("robot_mode", String::class.java).value != null }

        standIn.pushMessage(1, "t", "please confirm")

        bus(MessageTypeEnumForAuboSdk.MESSAGE, String::class.java) { it == "please confirm" }
        // The register turning true shows that the app answered the popup back to the controller.
        waitFor("popup register") { standIn.registers()["_popup_continue_or_stop"] == true }
    }

    @Test
    fun commandSocketCarriesCommandsAndReportsAControllerCrash() {
        val errors = CopyOnWriteArrayList<ErrCode>()
        manager.addOnConnectStatusCallback(object : DeviceConnectManager.OnConnectStatusCallback {
            override fun onConnected() {}
            override fun onConnectFailure() {}
            override fun onBackendConnected(connected: Boolean?) {}
            override fun onDisconnected(errCode: ErrCode?) { errCode?.let(errors::add) }
            override fun onClosing(code: Int?, reason: String?) {}
        })
        connect()
        manager.startPingPang()

        manager.send(MsgRobotTypeEnum.ARM_WIRE, MsgRunningTypeEnum.RUNNING, null)
        waitFor("wire feed on") { standIn.output(ControllerStandIn.DO_WIRE) }
        // Reporting control status false must reach onDisconnected as CONTROL_CRASH.
        standIn.sendControlStatus(false)
        waitFor("control crash") { ErrCode.CONTROL_CRASH in errors }
    }

    @Test
    fun connectingToAStoppedControllerReportsAFailure() {
        val failures = AtomicInteger()
        manager.addOnConnectStatusCallback(object : DeviceConnectManager.OnConnectStatusCallback {
            override fun onConnected() {}
            override fun onConnectFailure() { failures.incrementAndGet() }
            override fun onBackendConnected(connected: Boolean?) {}
            override fun onDisconnected(errCode: ErrCode?) {}
            override fun onClosing(code: Int?, reason: String?) {}
        })
        // Stopping the controller before connecting leaves nothing to accept the link, so
        // onConnectFailure must fire.
        standIn.stop()
        connect()
        waitFor("connect failure") { failures.get() > 0 }
    }

    @Test
    fun aPongLaterThanItsTimeoutLeavesTheHeartbeatWorking() {
        HeartbeatDetectionManager.config(standIn.host, ControllerStandIn.HEARTBEAT_PORT)
        waitFor("heartbeat") { runBlocking { HeartbeatDetectionManager.hasConnected(1500) } }

        // A zero timeout leaves no time for a pong, so this check gives false. The later check
        // after 500ms shows that this missed reply did not stop the heartbeat.
        assertFalse(runBlocking { HeartbeatDetectionManager.hasConnected(0) })
        Thread.sleep(500)
        assertTrue(runBlocking { HeartbeatDetectionManager.hasConnected(1500) })
    }

    @Test
    fun theRpcLinkCheckPassesALiveLinkAndFailsADroppedOne() {
        connect()
        waitFor("subscription") { LiveDataBus.get().with("robot_mode", String::class.java).value != null }
        assertTrue(manager.isRpcClientConnectedStatus())

        // Stopping the controller drops the link, and the status check must turn false within the
        // wait.
        standIn.stop()
        waitFor("dropped link") { !manager.isRpcClientConnectedStatus() }
    }

    @Test
    fun commandSocketConnectsAgainWhenTheControllerIsBack() {
        connect()
        manager.startPingPang()
        standIn.stop()
        // The controller stays down for 2 seconds before a new one starts.
        Thread.sleep(2_000)
        standIn = ControllerStandIn.start()

        waitFor("wire feed on after the restart") {
            // The send is repeated on every poll because one made before the socket reconnects
            // need not reach the controller.
            manager.send(MsgRobotTypeEnum.ARM_WIRE, MsgRunningTypeEnum.RUNNING, null)
            standIn.output(ControllerStandIn.DO_WIRE)
        }
    }
}
