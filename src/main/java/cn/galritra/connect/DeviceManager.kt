/*
 * Receives robot state pushes through the subscription callback that init() registers with
 * DeviceConnectManager. It sends each push, by topic type, to the JSON overload of parseData or to
 * the SDK overload, depending on BuildConfig.useAuboSdk. Both overloads cache the last value of
 * each topic and republish it on LiveDataBus only when it changes, so observers see transitions
 * rather than every push. Safety-mode changes are turned into show or dismiss requests for the
 * registered safety listeners. Message-topic pushes are matched for popup codes and also turned
 * into running-error dialog entries through errorinfo.json. reset() clears most cached values and
 * all listeners, so init() and listener registration have to be repeated after it.
 */
package cn.galritra.connect

import cn.galritra.common.Constant
import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.extensions.closeSilently
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.common.utils.AssetUtil
import cn.galritra.common.utils.TimeUtils
import cn.galritra.common.utils.ToastUtil
import cn.galritra.common.utils.toInt
import cn.galritra.connect.bean.MessageTypeEnum
import cn.galritra.connect.bean.MessageTypeEnumForAuboSdk
import cn.galritra.connect.bean.RobotRunningErrorDialogInfo
import cn.galritra.aubo_sdk.aubo.enums.TraceLevel
import cn.galritra.connect.bean.VoltageCurrentData
import cn.galritra.util.ContainerUtil
import cn.galritra.util.GsonUtil

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.internal.LinkedTreeMap

import java.io.InputStreamReader
import java.math.BigDecimal

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 设备连接管理类
 */
object DeviceManager {
    const val TAG = "DeviceManager"

    /**
     * The setter posts value.name to the MODETYPE bus key before storing, so every assignment
     * publishes, including the one reset() makes. The MODETYPE branches post the raw string again
     * right after, so that key receives the same string twice per push, because valueOf(s).name
     * equals s.
     */
    var autoStatus: AutoStatus = AutoStatus.Automatic
        set(value) {
            LiveDataBus.get().with(MessageTypeEnumForAuboSdk.MODETYPE.type, String::class.java)
                .postValue(value.name)
            field = value
        }

    /**
     * Notified by setIsWelding and emptied by reset().
     */
    private val onWeldingStateLiteners = arrayListOf<OnWeldingStateLitener>()
    /**
     * Read by checkIsWelding and getIsWelding and written only through setIsWelding and reset().
     */
    private var isWelding = false

    var expandPoseStatus = false

    var retractPoseStatus = false
    /**
     * Null means no arc state has been seen yet, so the first push always counts as a change.
     * reset() sets it to false rather than null, so after a reset a false arc state is not
     * republished.
     */
    private var arcStatus: Boolean? = null

    /**
     * This flag persists between handleSafetyModeChange calls: modes whose branch sets nothing
     * leave it as the last branch left it.
     */
    private var showSafeMesDialog = false
    private var safeMsg = ""
    private var safeTitle = ""
    private var showRobotSettings = false

    /**
     * Last speed from the JSON path. Because it starts at 0, a first push of 0 is not posted.
     */
    private var cacheSpeedInt = 0
    /**
     * Last raw speed fraction from the SDK path, compared with BigDecimal.equals, which also
     * compares scale.
     */
    private var cacheSpeed = BigDecimal(0)
    /**
     * Index into toVec's output, so bit 4 (value 16) of the digital output word is read as the arc
     * state; for example, a word of 20 (binary 10100) gives true and a word of 15 gives false.
     */
    const val STANDARD_DIGITAL_OUTPUT_BITS_WELDING_MACHINE_ENABLE = 4
    /**
     * Voltage and current from the SDK analog inputs; they stay null until the first list with at
     * least two entries arrives.
     */
    var voltage: BigDecimal? = null
    var current: BigDecimal? = null
    /**
     * These JSON-path strings start as "0V" and "0A", so a first push equal to either is not
     * posted.
     */
    var voltageStr: String = "0V"
    var currentStr: String = "0A"
    var runLineNumberNow: BigDecimal? = null
    /**
     * Null makes the next line-number push count as a change; reset() and resetRunLineNumber() set
     * it back to null.
     */
    var runLineNumberNowInt: Int? = null
    /**
     * Last robot mode string; isRobotRunning compares it with RobotModeType.Running.value.
     */
    var robotStatusNow: String? = null
    var lastMessageTime: Long = 0L
    /**
     * Last raw digital output word from the SDK path. Null forces the next ARC_STATUS push to be
     * decoded.
     */
    private var standardDigitalOutputBits: Int? = null
    private var linkedTreeMaps: ArrayList<LinkedTreeMap<String, Any>> = ArrayList()
    /**
     * A single callback, replaced by each setShowRunningErrorListener call and kept through
     * reset().
     */
    private var onShowRunningError: ((robotErrorModels: List<RobotRunningErrorDialogInfo>) -> Unit)? =
        null

    private var msgCode: BigDecimal = BigDecimal(0)
    private val OnSafetyModeListeners: ArrayList<OnSafetyModeListener> = arrayListOf()
    /**
     * Last safety mode string. addOnSafetyModeListener replays it, and reset() leaves it
     * untouched.
     */
    private var safetyModeTypeNow: String? = null
    /**
     * Only stored and logged; nothing here publishes it.
     */
    private var runStatusNow: String? = null

    /**
     * Clearing the output word first makes the next ARC_STATUS push be decoded again, even if it
     * equals the word seen before init.
     */
    fun init() {
        standardDigitalOutputBits = null
        Logger.i(TAG, "parseData init()")
        DeviceConnectManager.getInstance().setSubscriptionCallback { type: String, data: Any ->
            try {
                // In the SDK branch, data has the static type Any, so the compiler binds the Any
                // overload. The cast in the other branch selects the JsonElement overload. Any
                // exception from parsing, including a failed cast, is logged here and does not
                // leave the callback.
                if(BuildConfig.useAuboSdk) {
                    parseData(type, data)
                } else {
                    parseData(type, data as JsonElement)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.e(TAG, "parseData failed", e)
            }
        }
    }

    // gson 解析
    private fun parseData(type: String, data: JsonElement) {
        // Types not listed are ignored.
        when (type) {
            MessageTypeEnum.TARGET_SPEED_FRACTION.type -> {
                val asInt = data.asInt
                if (cacheSpeedInt != asInt) {
                    Logger.i(TAG, "MessageTypeEnum.TARGET_SPEED_FRACTION, data: $asInt")
                    cacheSpeedInt = asInt
                    LiveDataBus.get()
                        .with(MessageTypeEnumForAuboSdk.TARGET_SPEED_FRACTION.type, Int::class.java)
                        .postValue(asInt)
                }
            }

            MessageTypeEnum.MODETYPE.type -> {
                Logger.i(TAG, "MessageTypeEnum.MODETYPE, data: ${data.asString}")
                // AutoStatus.valueOf throws IllegalArgumentException for an unknown name; the
                // catch in init logs it.
                autoStatus = AutoStatus.valueOf(data.asString)
                LiveDataBus.get().with(MessageTypeEnumForAuboSdk.MODETYPE.type, String::class.java)
                    .postValue(data.asString)
            }

            MessageTypeEnum.EXPAND_POSE_STATUS.type -> {
                Logger.i(TAG, "MessageTypeEnum.EXPAND_POSE_STATUS, data: ${data.asBoolean}")
                // Expand and retract states are not deduplicated: every push is stored and posted.
                expandPoseStatus = data.asBoolean
                LiveDataBus.get()
                    .with(MessageTypeEnumForAuboSdk.EXPAND_POSE_STATUS.type, Boolean::class.java)
                    .postValue(data.asBoolean)
            }

            MessageTypeEnum.RETRACT_POSE_STATUS.type -> {
                Logger.i(TAG, "MessageTypeEnum.RETRACT_POSE_STATUS, data: ${data.asBoolean}")
                retractPoseStatus = data.asBoolean
                LiveDataBus.get()
                    .with(MessageTypeEnumForAuboSdk.RETRACT_POSE_STATUS.type, Boolean::class.java)
                    .postValue(data.asBoolean)
            }

            MessageTypeEnum.ARC_STATUS.type -> {
                val asBoolean = data.asBoolean
                // setArcStatus only stores the value, which this branch has already assigned, so
                // the post carries the new non-null state.
                if (arcStatus != asBoolean) {
                    arcStatus = asBoolean
                    Logger.i(TAG, "MessageTypeEnum.ARC_STATUS, data: $arcStatus")
                    setArcStatus(arcStatus ?: false)
                    LiveDataBus.get()
                        .with(MessageTypeEnumForAuboSdk.ARC_STATUS.type, Boolean::class.java)
                        .postValue(arcStatus)
                }
            }
            //解析数据并分类上传
            MessageTypeEnum.CURRENT_JOINT_POSITIONS.type -> {
                // Joint positions and TCP pose are posted raw under the MessageTypeEnum key rather
                // than the MessageTypeEnumForAuboSdk key used by most other branches.
                LiveDataBus.get()
                    .with(MessageTypeEnum.CURRENT_JOINT_POSITIONS.type, JsonElement::class.java)
                    .postValue(data)
            }

            MessageTypeEnum.CURRENT_TCP_POSE.type -> {
                LiveDataBus.get().with(
                    MessageTypeEnum.CURRENT_TCP_POSE.type, JsonElement::class.java
                ).postValue(data)
            }

            MessageTypeEnum.WELD_VOLTAGE.type -> {
                val asString = data.asString
                if (!asString.equals(voltageStr)) {
                    voltageStr = asString
                    // Posted under the incoming type key, so observers must subscribe with
                    // MessageTypeEnum.WELD_VOLTAGE.type.
                    LiveDataBus.get().with(type, String::class.java).postValue(data.asString)
                }
            }

            MessageTypeEnum.WELD_CURRENT.type -> {
                val asString = data.asString
                if (!asString.equals(currentStr)) {
                    currentStr = asString
                    Logger.i(TAG, "MessageTypeEnum.WELD_CURRENT, data: $asString")
                    LiveDataBus.get().with(type, String::class.java).postValue(asString)
                }
            }

            MessageTypeEnum.RUN_LINE_NUMBER_NOW.type -> {
                val asInt = data.asInt
                // The first push after reset() or resetRunLineNumber() is always posted, even if
                // it repeats the previous number.
                if (runLineNumberNowInt == null || asInt != runLineNumberNowInt) {
                    runLineNumberNowInt = asInt
                    LiveDataBus.get()
                        .with(MessageTypeEnumForAuboSdk.RUN_LINE_NUMBER_NOW.type, Int::class.java)
                        .postValue(asInt)
                }
            }

            MessageTypeEnum.ROBOT_STATUS_NOW.type -> {
                val asString = data.asString
                if (!asString.equals(robotStatusNow)) {
                    robotStatusNow = asString
                    Logger.i(TAG, "type: $type, data: $asString")
                    LiveDataBus.get()
                        .with(MessageTypeEnumForAuboSdk.ROBOT_STATUS_NOW.type, String::class.java)
                        .postValue(asString)
                }
            }

            MessageTypeEnum.SAFETY_MODE_TYPE_NOW.type -> {
                val asString = data.asString
                if (!asString.equals(safetyModeTypeNow)) {
                    safetyModeTypeNow = asString
                    Logger.i(TAG, "type: $type, data: $asString")
                    // Safety listeners are called before the bus post is queued.
                    handleSafetyModeChange(asString)
                    LiveDataBus.get()
                        .with(
                            MessageTypeEnumForAuboSdk.SAFETY_MODE_TYPE_NOW.type, String::class.java
                        )
                        .postValue(asString)
                }
            }

            MessageTypeEnum.RUN_STATUS_NOW.type -> {
                val asString = data.asString
                // The run status is only stored and logged; no bus post is made.
                if (!asString.equals(runStatusNow)) {
                    runStatusNow = asString
                    Logger.i(TAG, "type: $type, data: $asString")
                }
            }
        }
    }

    // aubo sdk 解析
    private fun parseData(type: String, data: Any) {
        when (type) {
            MessageTypeEnumForAuboSdk.MESSAGE.type -> {
                // The MESSAGE payload is handled twice: first by text matching on data.toString(),
                // then as a list of maps for handleErrorDialog.
                Logger.i("MessageTypeEnumForAuboSdk.MESSAGE：$type + $data")
                // 构造并应用正则表达式
                val regex = Regex("""\{args=\[(.*?)], code=(\d+)""")
                // For example, text containing "{args=[x, y], code=1" gives argsContent "x, y" and
                // code "1". The lazy group stops at the first "], code=".
                val matches = regex.findAll(data.toString())
                matches.forEach { matchResult ->
                    val argsContent = matchResult.groupValues[1] // args 中的字符串
                    // Splitting on ", " breaks an argument that itself contains ", " into several
                    // entries, and empty brackets give a single empty string.
                    val args =
                        argsContent.split(", ").map { it.trim('"') } // 移除字符串两端的双引号并转换为 List
                    val code = matchResult.groupValues[2] // 匹配到的数字
                    Logger.i("message: $code")
                    when (code) {
                        "1" -> {
                            // Code 1 needs a second argument. It posts args[1] to the MESSAGE key,
                            // then sets the register bool "_popup_continue_or_stop" to true when a
                            // robot proxy exists.
                            if (args.size > 1) {
                                Logger.i(TAG, "message:, data: ${args[1]}")
                                LiveDataBus.get().with(type, String::class.java).postValue(args[1])
                                val robotProxy = DeviceConnectManager.getInstance().robotProxy
                                robotProxy?.registerControl?.setBool("_popup_continue_or_stop", true)
                            } else {
                                Logger.i(TAG, "message:, code: $code")
                            }
                        }

                        "30012" -> { // 延迟后关闭弹窗
                            // Runs on GlobalScope, so the delayed close post still fires 500 ms
                            // later whatever screen is showing.
                            GlobalScope.launch {
                                delay(500)
                                LiveDataBus.get()
                                    .with(Constant.CLOSE_POPUP_REMOVE_PROTECT, String::class.java)
                                    .postValue("30012")
                            }
                        }

                        "30301" -> {
                            // Posts a fixed self-collision-risk text with the current date and
                            // time to the MESSAGE key.
                            LiveDataBus.get().with(type, String::class.java).postValue(
                                "检测到机器人自碰撞的风险\n\n时间：${TimeUtils.getCurrentDateTime()}"
                            )
                        }
                        "30027", "30201" -> {
                            // Both codes make DeviceConnectManager refresh the auto status; no bus
                            // post is made here.
                            DeviceConnectManager.getInstance().updateAutoStatus()
                        }
                        else -> {
                            Logger.i(TAG, "message:, code: $code")
                        }
                    }
                }
                // Most pushes of the message topic carry no message.
                (data as ArrayList<LinkedTreeMap<String, Any>>).takeIf { it.isNotEmpty() }?.let { handleErrorDialog(it) }
            }

            MessageTypeEnumForAuboSdk.TARGET_SPEED_FRACTION.type -> {
                // The fraction is posted as a truncated percent: 0.5 becomes 50 and 0.333 becomes
                // 33. BigDecimal.equals is scale-sensitive, so 0.5 followed by 0.50 posts 50
                // again.
                val data = data as BigDecimal
                if (cacheSpeed != data) {
                    cacheSpeed = data
                    Logger.i(TAG, "MessageTypeEnum.TARGET_SPEED_FRACTION, data: ${(data.toDouble() * 100L).toInt()}")
                    LiveDataBus.get().with(type, Int::class.java)
                        .postValue((data.toDouble() * 100L).toInt())
                }
            }

            MessageTypeEnumForAuboSdk.MODETYPE.type -> {
                val data = data as String
                Logger.i(TAG, "MessageTypeEnum.MODETYPE, data: $data")
                autoStatus = AutoStatus.valueOf(data)
                LiveDataBus.get().with(type, String::class.java).postValue(data)

            }

            MessageTypeEnumForAuboSdk.EXPAND_POSE_STATUS.type -> {
                val data = data as Boolean
                Logger.i(TAG, "MessageTypeEnum.EXPAND_POSE_STATUS, data: $data")
                expandPoseStatus = data
                LiveDataBus.get().with(type, Boolean::class.java).postValue(data)
            }

            MessageTypeEnumForAuboSdk.RETRACT_POSE_STATUS.type -> {
                val data = data as Boolean
                Logger.i(TAG, "MessageTypeEnum.RETRACT_POSE_STATUS, data: $data")
                retractPoseStatus = data
                LiveDataBus.get().with(type, Boolean::class.java).postValue(data)
            }

            MessageTypeEnumForAuboSdk.ARC_STATUS.type -> {
                // toInt drops any fractional part of the output word.
                val data = (data as BigDecimal).toInt()
                // 判断是否和之前的一样
                if (standardDigitalOutputBits == null || standardDigitalOutputBits != data) {
                    standardDigitalOutputBits = data
                    val vecValue = toVec(data)
                    Logger.i(TAG, "MessageTypeEnum.ARC_STATUS, toVec: $vecValue")
                    val standardDigitalOutput = vecValue[STANDARD_DIGITAL_OUTPUT_BITS_WELDING_MACHINE_ENABLE]
                    if (arcStatus != standardDigitalOutput) {
                        arcStatus = standardDigitalOutput
                        Logger.i(TAG, "MessageTypeEnum.ARC_STATUS, data: $arcStatus")
                        setArcStatus(arcStatus == true)
                        LiveDataBus.get().with(type, Boolean::class.java).postValue(arcStatus)
                    }
                }
            }

            MessageTypeEnumForAuboSdk.CURRENT_JOINT_POSITIONS.type -> {
                // Posted as a raw list; the element types are only asserted by unchecked casts,
                // not checked.
                LiveDataBus.get().with(type, ArrayList::class.java)
                    .postValue(data as ArrayList<BigDecimal>)
            }

            MessageTypeEnumForAuboSdk.CURRENT_TCP_POSE.type -> {
                LiveDataBus.get().with(type, ArrayList::class.java)
                    .postValue(data as ArrayList<Double>)
            }

            MessageTypeEnumForAuboSdk.STANDARD_ANALOG_INPUT_VALUES.type -> {
                // Index 0 is read as current and index 1 as voltage. A list with fewer than two
                // entries is ignored without being cached.
                data as ArrayList<BigDecimal>
                if (data.size >= 2) {
                    val new_voltage: BigDecimal = data[1]
                    val new_current: BigDecimal = data[0]
                    // A change in either value republishes both. The !! operands were assigned
                    // non-null values on the lines just above.
                    if (new_voltage != voltage || new_current != current) {
                        voltage = new_voltage
                        current = new_current
                        LiveDataBus.get().with(type, VoltageCurrentData::class.java)
                            .postValue(VoltageCurrentData(voltage!!, current!!))
                    }
                }
            }

            MessageTypeEnumForAuboSdk.RUN_LINE_NUMBER_NOW.type -> {
                val data = data as BigDecimal
                // The line number is truncated to Int before comparing, so 12.0 and 12 count as
                // the same line.
                if (runLineNumberNowInt == null || data.toInt() != runLineNumberNowInt) {
                    runLineNumberNowInt = data.toInt()
                    Logger.i(TAG, "welding_state, type: $type, data: $data")
                    LiveDataBus.get().with(type, Int::class.java).postValue(data.toInt())
                }
            }

            MessageTypeEnumForAuboSdk.ROBOT_STATUS_NOW.type -> {
                val data = data as String
                if (!data.equals(robotStatusNow)) {
                    robotStatusNow = data
                    Logger.i(TAG, "type: $type, data: $data")
                    LiveDataBus.get().with(type, String::class.java).postValue(data)
                }
            }

            MessageTypeEnumForAuboSdk.SAFETY_MODE_TYPE_NOW.type -> {
                val data = data as String
                if (!data.equals(safetyModeTypeNow)) {
                    safetyModeTypeNow = data
                    Logger.i(TAG, "type: $type, data: $data")
                    handleSafetyModeChange(data)
                    LiveDataBus.get().with(type, String::class.java).postValue(data)
                }
            }

            MessageTypeEnumForAuboSdk.RUN_STATUS_NOW.type -> {
                val data = data as String
                if (!data.equals(runStatusNow)) {
                    // Stored and logged only, as in the JSON path.
                    runStatusNow = data
                    Logger.i(TAG, "type: $type, data: $data")
                }
            }
        }
    }

    /**
     * 处理安全模式模式候调用
     * @param safeData 安全模式值
     */
    private fun handleSafetyModeChange(safeData: String) {
        // 安全模式错误
        when (safeData) {
            // Undefined, Recovery, ReducedMode and unknown values change nothing here. If the last
            // handled mode set the flag to true, these modes repeat the show request with the
            // earlier message and title but with the new mode string.
            SafetyModeType.Undefined.value -> {}
            // Normal clears the flag and the message but not the title, then asks every listener
            // to dismiss its dialog.
            SafetyModeType.Normal.value -> {
                showSafeMesDialog = false
                safeMsg = ""

                //通知关闭对话框
                OnSafetyModeListeners.forEach{
                    it.onDismissDialogRequest(safeData)
                }
            }

            SafetyModeType.Recovery.value -> {}
            SafetyModeType.ReducedMode.value -> {}
            // Each stop or fault mode sets the flag with its own message. RobotEmergencyStop is
            // the only one with its own title; the others use the generic title "信息".
            SafetyModeType.Violation.value -> {
                safeMsg = "超限"
                showSafeMesDialog = true
                safeTitle = "信息"
            }

            SafetyModeType.SafeguardStop.value -> {
                safeMsg = "安全停止触发!"
                showSafeMesDialog = true
                safeTitle = "信息"
            }

            SafetyModeType.ProtectiveStop.value -> {
                safeMsg = "触发保护性停止！"
                showSafeMesDialog = true
                safeTitle = "信息"
            }

            SafetyModeType.RobotEmergencyStop.value -> {
                showSafeMesDialog =  true
                safeMsg = "危险解除后，松开急停按键后继续"
                safeTitle = "急停按钮被按下"
            }

            SafetyModeType.SystemEmergencyStop.value -> {
                showSafeMesDialog = true
                safeMsg = "系统急停触发!"
                safeTitle = "信息"
            }

            SafetyModeType.Fault.value -> {
                safeMsg = "协作臂异常，请前往机器人设置处理"
                safeTitle = "信息"
                showSafeMesDialog = true
            }

            else -> Logger.e(TAG, "handleSafetyModeChange, no handle msg: $safeData")
        }
        //需要显示对话框时通知监听器
        if (showSafeMesDialog) {
            //通知弹出安全对话框
            if(OnSafetyModeListeners.isNotEmpty()) {
                // A listener that removes itself from this callback would change the list during
                // iteration.
                OnSafetyModeListeners.forEach {
                    it.onShowDialogRequest(safeData, safeMsg, safeTitle)
                }
            }
        }
    }

    interface OnSafetyModeListener {
        fun onDismissDialogRequest(safetyModeTypeNow: String)

        fun onShowDialogRequest(safetyModeTypeNow: String, safe_string: String, safeTitle: String)
    }

    /**
     * The current mode is replayed so a late listener can show a dialog that is already active.
     * The replay calls handleSafetyModeChange, which notifies every registered listener, not only
     * the new one.
     */
    fun addOnSafetyModeListener(onSafetyModeListener: OnSafetyModeListener) {
        OnSafetyModeListeners.add(onSafetyModeListener)
        safetyModeTypeNow?.let { handleSafetyModeChange(it) }
    }

    fun removeOnSafetyModeListener(onSafetyModeListener: OnSafetyModeListener) {
        OnSafetyModeListeners.remove(onSafetyModeListener)
    }

    /**
     * Reads the errorinfo.json asset into a code-to-template map on every call; a missing asset
     * throws from open() and is caught in init. Each message is mapped to a numeric level: FATAL
     * 0, ERROR 1, WARNING 2, INFO and unknown levels 3, DEBUG 4.
     */
    private fun handleErrorDialog(msgs: ArrayList<LinkedTreeMap<String, Any>>) {
        val robotErrorModels = ArrayList<RobotRunningErrorDialogInfo>()

        val context = AppUtil.getApp()
        val gson: Gson = GsonUtil.getGsonInstance()
        val reader = InputStreamReader(context.assets.open("errorinfo.json"))
        val alloc = try {
            gson.fromJson(reader, Map::class.java)
        } finally {
            // The reader is closed in finally, so it is released even when Gson fails to parse.
            AssetUtil.closeSilently(reader)
        } as Map<String, String>
        for (msg in msgs) {
            val level = msg["level"] as String
            var wordLevel: Int

            wordLevel = if (level == TraceLevel.FATAL.name) {
                0
            } else if (level == TraceLevel.DEBUG.name) {
                4
            } else if (level == TraceLevel.WARNING.name) {
                2
            } else if (level == TraceLevel.ERROR.name) {
                1
            } else if (level == TraceLevel.INFO.name) {
                3
            } else {
                3
            }
            // Messages whose source is missing or has no ":" contribute nothing.
            if (msg["source"] != null && (msg["source"] as String).contains(":")) {
                val sourceType = (msg["source"] as String).split(":")
                val code = msg["code"].toString()
                if (sourceType.size > 1) {
                    // The parsed value is not kept. A second segment that is not an integer throws
                    // NumberFormatException, which ends the whole batch in init's catch.
                    sourceType[1].toInt()

                    var word: String = alloc[code] ?: ""
                    if (word == null) {
                        word = ""
                    }
                    if (word.indexOf("{}") != -1) {
                        for (i in 0..<(msg["args"] as List<*>).size) {
                            word = word.replace("{}", "%" + (i + 1))
                            if (i == (msg["args"] as List<*>).size - 1) {
                                for (k in 0..<(msg["args"] as List<*>).size) {
                                    val a = (msg["args"] as List<*>).get(k) as String
                                    word = word.replace("%" + (k + 1), a)
                                }
                            }
                        }
                    }
                }
                // The full source string, such as "a:1", becomes the first field of the dialog
                // entry.
                val sourceTypeCode = msg["source"] as String
                // Code 1 is skipped here; the MESSAGE branch treats it as a popup.
                if (code != "1") {
                    val codeWord = alloc[code]
                    var word = codeWord ?: ""
                    if (word.length > 0) {
                        if (word.indexOf("{}") != -1) {
                            for (k in 0..<(msg["args"] as List<*>).size) {
                                word = word.replace("{}", "%" + (k + 1))
                                if (k == (msg["args"] as List<*>).size - 1) {
                                    for (k in 0..<(msg["args"] as List<*>).size) {
                                        val a = (msg["args"] as List<*>).get(k) as String
                                        word = word.replace("%" + (k + 1), a)
                                    }
                                }
                            }
                        }
                    } else {
                        // A code with no template text becomes, for example, "42:未知错误", meaning
                        // unknown error.
                        word = (code + ":") + "未知错误"
                    }
                    // An entry is kept only at levels 0 to 2 and only when the final text is
                    // exactly "IO trigger"; everything else is dropped.
                    if (wordLevel < 3 && word.equals("IO trigger")) {  // 1:error  0:fault  2:warning
                        val `in` = RobotRunningErrorDialogInfo(sourceTypeCode, word)
                        robotErrorModels.add(`in`)
                    }
                }
            }
        }

        // Called even when no entry was kept, so the listener can receive an empty list; nothing
        // happens if no listener is set.
        onShowRunningError?.invoke(robotErrorModels)
    }

    fun setShowRunningErrorListener(listener: (robotErrorModels: List<RobotRunningErrorDialogInfo>) -> Unit) {
        onShowRunningError = listener

    }

    /**
     * safetyModeTypeNow, runStatusNow, voltageStr and currentStr are left as they were, so
     * repeats of those values stay filtered.
     */
    fun reset() {
        // After this, the decoded arc state is false and the output word is null. An SDK push with
        // bit 4 clear is therefore decoded but not posted, while a set bit is posted as true.
        isWelding = false
        // Goes through the setter, so "Automatic" is posted to the MODETYPE key.
        autoStatus = AutoStatus.Automatic
        voltage = null
        current = null
        robotStatusNow =  null
        runLineNumberNow = null
        runLineNumberNowInt = null
        expandPoseStatus = false
        retractPoseStatus = false
        arcStatus = false
        standardDigitalOutputBits = null
        cacheSpeed = BigDecimal(0)
        cacheSpeedInt = 0
        DeviceConnectManager.getInstance().reset()
        // Welding and safety listeners are dropped and must be added again; the running-error
        // callback is kept.
        onWeldingStateLiteners.clear()
        OnSafetyModeListeners.clear()
    }

    /**
     * Makes the next line-number push be posted even if it repeats the last one.
     */
    fun resetRunLineNumber() {
        runLineNumberNow = null

        runLineNumberNowInt = null
    }

    /**
     * 是否有连接设备
     *
     * @return boolean
     */
    fun hasConnectingDevice(): Boolean {
        return DeviceConnectManager.getInstance().hasConnect()
    }

    /**
     * Listeners are notified on every call, even when the value has not changed.
     */
    fun setIsWelding(isWelding: Boolean) {
        this.isWelding = isWelding
        if (ContainerUtil.isEmpty(onWeldingStateLiteners)) return
        onWeldingStateLiteners.forEach { listener ->
            listener.OnWeldingStateChange(isWelding)
        }
    }

    /**
     * 检查是否正在焊接，焊接中时提示无法执行
     *
     * @return boolean true 正在焊接，无法操作
     */
    fun checkIsWelding(): Boolean {
        // Returning true means the caller should not proceed; the toast tells the user why.
        if (isWelding) {
            ToastUtil.showToast("正在焊接，无法执行")
        }
        return isWelding
    }

    /**
     * 当前是否在焊接中
     *
     * @return boolean
     */
    fun getIsWelding(): Boolean {
        return isWelding
    }

    interface OnWeldingStateLitener {
        fun OnWeldingStateChange(isWelding: Boolean)
    }

    fun addOnWeldingStateLitener(onWeldingStateLitener: OnWeldingStateLitener) {
        onWeldingStateLiteners.add(onWeldingStateLitener)
    }

    fun removeOnWeldingStateLitener(onWeldingStateLitener: OnWeldingStateLitener) {
        onWeldingStateLiteners.remove(onWeldingStateLitener)
    }

    /**
     * The logic is inverted compared with the name: it returns true, after a power-off toast, when
     * the robot is not in Running mode, so true means the caller must stop.
     */
    fun checkRunningState(): Boolean {
        if (!isRobotRunning) {
            ToastUtil.showToast("当前机械臂未上电")
            return true
        }
        return false
    }

    /**
     * False until a robot status has arrived, and after reset(), because robotStatusNow is then
     * null.
     */
    val isRobotRunning: Boolean
        get() = RobotModeType.Running.value.equals(robotStatusNow)

    /**
     * Returns 64 flags where index i is bit i of value. Kotlin's Int shl uses only the low five
     * bits of the shift distance, so indices 32 to 63 repeat 0 to 31. For example, 20 gives true
     * at 2, 4, 34 and 36.
     */
    fun toVec(value: Int): ArrayList<Boolean> {
        val array: ArrayList<Boolean> = ArrayList<Boolean>(64)
        buildArray(array, 64)
        for (i in 0..<64) {
            array.set(i, (value and (1 shl i)) != 0)
        }
        return array
    }

    /**
     * Appends size false entries; toVec needs these because ArrayList.set throws for an index not
     * yet filled.
     */
    fun buildArray(array: ArrayList<Boolean>, size: Int) {
        for (i in 0..<size) {
            array.add(false)
        }
    }

    /**
     * Only stores the value; neither this nor the parse branches post anything through it.
     */
    private fun setArcStatus(arcStatus: Boolean) {
        this.arcStatus = arcStatus
    }

    /**
     * Reports false until an arc state has been seen.
     */
    fun getArcStatus(): Boolean {
        return arcStatus ?: false
    }

    /**
     * A plain flag stored and read only through this pair of methods.
     */
    fun setShowRobotSettings(showRobotSettings: Boolean) {
        this.showRobotSettings = showRobotSettings
    }

    fun isShowRobotSettings(): Boolean {
        return showRobotSettings
    }

}
