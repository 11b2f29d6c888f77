/*
 * Backs the robot settings screen: it holds Compose state for dialogs, arm poses, default speed,
 * mounting text and version info, and turns user actions into calls on SettingsProvider,
 * SettingInfoCacher, DeviceHttpRepository and the device WebSocket connection. Settings data moves
 * in a loop. The init block collects SettingsProvider.settingFlow into the observable state. Every
 * save method clones the cached server bean, changes one field or one group of fields, and posts
 * the clone. On success it calls refreshSettingInfo, so the new values come back through that same
 * flow. Password, clock, log and shutdown calls report through toasts and caller callbacks, and a
 * single cancellable job counts down the admin session minute by minute.
 */
package cn.galritra.weld.settings

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import cn.galritra.common.extensions.default
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.DownloadManager
import cn.galritra.common.utils.ToastUtil
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.MsgRobotTypeEnum
import cn.galritra.connect.WsCmd
import cn.galritra.network.entity.ApiResponse
import cn.galritra.util.GsonUtil
import cn.galritra.weld.account.PermissionManager
import cn.galritra.weld.models.MountingDirection
import cn.galritra.weld.models.SettingInfo
import cn.galritra.weld.models.VersionInfo
import cn.galritra.weld.network.DeviceHttpRepository
import cn.galritra.weld.network.bean.SetTimeBean
import cn.galritra.weld.ui.BaseViewModel
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * Extends BaseViewModel so every coroutine here runs in viewModelScope and is cancelled when the
 * ViewModel is cleared.
 */
class SettingsViewModel : BaseViewModel() {
    companion object {
        const val TAG = "SettingsViewModel"

        /**
         * Length of the admin session in minutes: the countdown emits this value first and then
         * steps down by one per minute until it reaches zero.
         */
        const val LAST_TIME_FOR_ADMIN = 30
    }

    /**
     * One provider per ViewModel; the getter hands the UI the same instance that the init
     * collector listens to, so refreshes started from either side update the same state.
     */
    private val settingsProvider = SettingsProvider()
    fun getSettingsProvider(): SettingsProvider {
        return settingsProvider
    }

    // 设置设备名称对话框显示状态
    private val showSetDeviceNameDialogState = mutableStateOf(false)
    /**
     * Backed by Compose state, so any composable reading this property recomposes when the dialog
     * opens or closes; saveName clears it only after a successful post.
     */
    var showSetDeviceNameDialog
        get() = showSetDeviceNameDialogState.value
        set(value) {
            showSetDeviceNameDialogState.value = value
        }

    // 设置旧密码对话框
    var showSetPswDialog = mutableStateOf(false)
    var showSetNewPswDialog = mutableStateOf(false)
    var showInputPswDialog = mutableStateOf(false)

    //停止机器人，关机对话框
    private val showRobotShutdownDialogState = mutableStateOf(false)
    var showRobotShutdownDialog
        get() = showRobotShutdownDialogState.value
        set(value) {
            showRobotShutdownDialogState.value = value
        }

    // 切换机器人
    val showRobotSwitchDialog = mutableStateOf(false)

    // 展开、收拢姿态
    var expandPoseList = mutableStateOf<List<Double>>(emptyList())
    var retractPoseList = mutableStateOf<List<Double>>(emptyList())

    /**
     * Placeholder values shown until the first settingFlow emission arrives: id 0, empty strings,
     * zero times and empty pose lists.
     */
    private val settingStateState = mutableStateOf(
        SettingInfo(
            id = 0, name = "", host = "", stayTime = 0f, pauseBack = 0f,
            arcDetectionStatus = 0, expandPose = emptyList(), retractPose = emptyList(),
            updateTime = "", arcsVersion = ""
        )
    )
    var settingState: SettingInfo
        get() = settingStateState.value
        set(value) {
            settingStateState.value = value
        }

    /**
     * Copied from speedFraction on each settings emission; it stays 0 until the first one arrives.
     */
    val defaultSpeed = mutableStateOf(0)

    /**
     * Holds display text, not the raw mounting code: each emission maps the integer through
     * MountingDirection.getMountingStateStr, and the default is the UPRIGHT_OR_HANDSTAND comment.
     */
    val mountingDirection = mutableStateOf(MountingDirection.UPRIGHT_OR_HANDSTAND.comment)

    private val versionStateState = mutableStateOf(VersionInfo("", ""))
    var versionState: VersionInfo
        get() = versionStateState.value
        set(value) {
            versionStateState.value = value
        }

    /**
     * Handle of the running admin countdown, kept so that a restart or a stop can cancel it; the
     * start method cancels before it assigns, so this ViewModel drives at most one countdown.
     */
    private var timerForAdminLastTime: Job? = null

    init {
        // The collector is launched before the first refresh is requested, so the results of
        // refreshSettingInfo, both here and after every save, land in this block.
        viewModelScope.launch {
            settingsProvider.settingFlow.collect {
                val expandPoseList = it.expandPose ?: emptyList()
                val retractPoseList = it.retractPose ?: emptyList()
                this@SettingsViewModel.expandPoseList.value = expandPoseList
                this@SettingsViewModel.retractPoseList.value = retractPoseList
                // The copy starts from the current state, so any SettingInfo field not named here
                // keeps its previous value; nullable strings from the server become empty strings.
                this@SettingsViewModel.settingState = settingState.copy(
                    id = it.id,
                    name = it.name ?: "",
                    host = it.host ?: "",
                    stayTime = it.stayTime,
                    pauseBack = it.pauseBack,
                    speedFraction = it.speedFraction,
                    mounting = it.mounting,
                    controlMode = it.controlMode,
                    controlCurrentRange = it.controlCurrentRange,
                    controlVoltageRange = it.controlVoltageRange,
                    feedbackCurrentRange = it.feedbackCurrentRange,
                    feedbackVoltageRange = it.feedbackVoltageRange,
                    arcDetectionStatus = it.arcDetectionStatus,
                    expandPose = expandPoseList, retractPose = retractPoseList,
                    updateTime = it.updateTime ?: "",
                    arcsVersion = it.arcsVersion ?: ""
                )
                this@SettingsViewModel.defaultSpeed.value = it.speedFraction
                this@SettingsViewModel.mountingDirection.value =
                    MountingDirection.getMountingStateStr(it.mounting)
            }

        }
        settingsProvider.refreshSettingInfo()
    }

    fun refreshSettingInfo() {
        settingsProvider.refreshSettingInfo()
    }


    /**
     * Asks the provider for version data and, inside the result callback, launches a collector
     * that copies latestVersion and latestLink into versionState, with null turned into an empty
     * string. The caller's callback then runs at once with the raw response, whether or not it
     * succeeded and without waiting for versionState to change. Each call launches another such
     * collector in viewModelScope.
     */
    fun refreshVersionInfo(callback: (ApiResponse<cn.galritra.weld.network.bean.VersionInfo>) -> Unit) {
        settingsProvider.refreshVersionInfo {
            viewModelScope.launch {
                launch {
                    Logger.d(settingsProvider.versionFlow.toString())
                    settingsProvider.versionFlow.collect {
                        versionState = versionState.copy(
                            latestVersion = it.latestVersion ?: "",
                            latestLink = it.latestLink ?: ""
                        )
                    }
                }

            }
            callback(it)
        }
    }

    /**
     * On failure, shows a toast that uses message_cn and falls back to message when message_cn is
     * null or empty. onPswCheckSuccess runs only when isSuccess is true.
     */
    fun permissionVerify(psw: String, onPswCheckSuccess: () -> Unit) {
        settingsProvider.permissionVerify(psw) {
            if (!it.isSuccess) {
                ToastUtil.showToast(
                    if (it.message_cn.isNullOrEmpty()) "验证密码失败，${it.message}" else
                        "验证密码失败，${it.message_cn}"
                )
                return@permissionVerify
            }
            onPswCheckSuccess()
        }
    }

    /**
     * A failed response is dropped with no toast and no callback; on success a null data field is
     * reported to the caller as 0.
     */
    fun getTimeDiff(setTimeBean: SetTimeBean, onGetTimeDiffSuccess: (Long) -> Unit) {
        settingsProvider.getTimeDiff(setTimeBean) {
            if (!it.isSuccess) {
                return@getTimeDiff
            }
            onGetTimeDiffSuccess(it.data ?: 0L)
        }

    }

    /**
     * The success callback runs only after the server accepts the time, and it follows the success
     * toast.
     */
    fun setControlTime(setTimeBean: SetTimeBean, onSetControlTimeSuccess: () -> Unit) {
        settingsProvider.setControlTime(setTimeBean) {
            if (!it.isSuccess) {
                ToastUtil.showToast("校准失败")
                return@setControlTime
            }
            ToastUtil.showToast("校准成功")
            onSetControlTimeSuccess()
        }
    }

    /**
     * Uses the same message_cn-then-message toast rule as permissionVerify; onPswChangeSuccess
     * runs only after the success toast.
     */
    fun permissionReset(psw: String, onPswChangeSuccess: () -> Unit) {
        settingsProvider.permissionReset(psw) {
            if (!it.isSuccess) {
                ToastUtil.showToast(
                    if (it.message_cn.isNullOrEmpty()) "修改密码失败，${it.message}" else
                        "修改密码失败，${it.message_cn}"
                )
                return@permissionReset
            }
            ToastUtil.showToast("修改密码成功")
            onPswChangeSuccess()
        }

    }

    /**
     * Replaces the expand pose when isUnfold is true, or otherwise the retract pose, with doubles,
     * then posts the whole cached settings bean. When nothing is cached yet, it writes an error
     * log and returns without posting or notifying anyone.
     */
    fun saveFoldOrUnfoldChanges(isUnfold: Boolean, doubles: List<Double>) {
        val settingInfo = SettingInfoCacher.getInstance().settingInfo
        if (settingInfo == null) {
            Logger.e(TAG, "saveFoldOrUnfoldChanges, vSettingInfoCacher.getInstance().settingInfo == null")
            return
        }
        Logger.i(TAG, "saveFoldOrUnfoldChanges")
        // Changing a clone leaves the cached bean as it was until the refresh after a successful
        // post brings the server's copy back.
        val clone = settingInfo.clone() as cn.galritra.weld.network.bean.SettingInfo
        if (isUnfold) {
            clone.expandPose = doubles
        } else {
            clone.retractPose = doubles
        }
        // On failure only a log line is written; no refresh happens, so the UI keeps showing the
        // old pose.
        SettingInfoCacher.getInstance().postSettings(clone, object : SettingInfoCacher.PostSettingInfoCalback  {
                override fun onSuccess() {
                    refreshSettingInfo()
                }

                override fun onFailure(voidApiResponse: ApiResponse<Void?>) {
                    Logger.e(TAG, "saveFoldOrUnfoldChanges onFailure, voidApiResponse: " + GsonUtil.toJson(voidApiResponse))
                }
            })
    }

    //重置展开、收起
    fun resetFoldOrUnfold(isUnfold: Boolean, settingInfo: cn.galritra.weld.network.bean.SettingInfo?) {
        // Moves the arm to the stored pose over the device connection and saves nothing.
        // isNullOrEmpty is also true when settingInfo is null, so reaching the send means
        // settingInfo and its pose are non-null and the !! cannot throw.
        if (isUnfold) {
            if (settingInfo?.expandPose.isNullOrEmpty()) {
                ToastUtil.showToast("请到设置页面，设置展开姿态")
                return
            }
            DeviceConnectManager.getInstance().send(
                WsCmd(
                    MsgRobotTypeEnum.ARM_OPEN,
                    1,
                    settingInfo!!.expandPose
                )
            )
            // This toast follows the send call directly, not any reply from the device.
            ToastUtil.showToast("重置成功")
        } else {
            if (settingInfo?.retractPose.isNullOrEmpty()) {
                ToastUtil.showToast("请到设置页面，设置收拢姿态")
                return
            }
            DeviceConnectManager.getInstance().send(
                WsCmd(
                    MsgRobotTypeEnum.ARM_CLOSURE,
                    1,
                    settingInfo!!.retractPose
                )
            )
            ToastUtil.showToast("重置成功")
        }
    }

    /**
     * 保存名称
     */
    fun saveName(name: String) {
        val settingInfo = SettingInfoCacher.getInstance().settingInfo
        if (settingInfo == null) {
            Logger.e(TAG, "saveName, vSettingInfoCacher.getInstance().settingInfo == null")
            return
        }
        Logger.i(TAG, "saveName, name:$name")

        //Regular expression
        // ^ means the beginning of the regular, $ means the end of the regular
        var regex: String = "^[\\u4e00-\\u9fa5a-zA-Z0-9:\"()#]{1,12}\$"
        if (!Pattern.compile(regex).matcher(name).matches()) {
            ToastUtil.showToast("最大长度为 12 位，仅支持中文、英文、数字、冒号、双引号、圆括号和井号")
            return
        }
        val clone = settingInfo.clone() as cn.galritra.weld.network.bean.SettingInfo
        clone.name = name
        SettingInfoCacher.getInstance()
            .postSettings(clone, object : SettingInfoCacher.PostSettingInfoCalback{
                override fun onSuccess() {
                    // The dialog closes only after the server accepts the name, so on failure it
                    // stays open with the typed value.
                    showSetDeviceNameDialog = false
                    refreshSettingInfo()
                }

                override fun onFailure(voidApiResponse: ApiResponse<Void?>) {
                    Logger.e(TAG, "saveName onFailure, voidApiResponse: " + GsonUtil.toJson(voidApiResponse))
                }
            })
    }

    /**
     * 保存焊缝捕捉
     */
    fun saveDetectionStatus(it: Int, onSaveSuccess: () -> Unit, ishShowToast: Boolean = true) {
        // This is the only save method here that passes a toast flag, ishShowToast, on to
        // postSettings; onSaveSuccess runs before the refresh is requested.
        val settingInfo = SettingInfoCacher.getInstance().settingInfo
        if (settingInfo == null) {
            Logger.e(TAG, "saveBackoffDistance, vSettingInfoCacher.getInstance().settingInfo == null")
            return
        }
        // Cloned so the cached status changes only through the refresh after the server accepts it.
        val clone = settingInfo.clone() as cn.galritra.weld.network.bean.SettingInfo
        clone.arcDetectionStatus = it
        SettingInfoCacher.getInstance()
            .postSettings(clone, object : SettingInfoCacher.PostSettingInfoCalback{
                override fun onSuccess() {
                    onSaveSuccess()
                    refreshSettingInfo()
                }

                override fun onFailure(voidApiResponse: ApiResponse<Void?>) {
                    Logger.e(TAG, "saveBackoffDistance onFailure, voidApiResponse: "
                                + GsonUtil.toJson(voidApiResponse))
                }
            }, ishShowToast)
    }

    fun saveControlFeedbackParameter(
        settingInfoTemp: SettingInfo,
        onSaveSuccess: () -> Unit,
    ) {
        val settingInfo = SettingInfoCacher.getInstance().settingInfo
        if (settingInfo == null) {
            Logger.e(TAG, "saveBackoffDistance, vSettingInfoCacher.getInstance().settingInfo == null")
            return
        }
        // Only the four range fields are taken from settingInfoTemp. They are written into a clone,
        // so the cache follows only through the refresh after a successful post.
        val clone = settingInfo.clone() as cn.galritra.weld.network.bean.SettingInfo
        clone.controlCurrentRange = settingInfoTemp.controlCurrentRange
        clone.controlVoltageRange = settingInfoTemp.controlVoltageRange
        clone.feedbackVoltageRange = settingInfoTemp.feedbackVoltageRange
        clone.feedbackCurrentRange = settingInfoTemp.feedbackCurrentRange
        SettingInfoCacher.getInstance()
            .postSettings(clone, object : SettingInfoCacher.PostSettingInfoCalback{
                override fun onSuccess() {
                    // The caller's callback runs first, then the refresh that brings the four
                    // ranges back through settingFlow into settingState.
                    onSaveSuccess()
                    refreshSettingInfo()
                }

                    override fun onFailure(voidApiResponse: ApiResponse<Void?>) {
                        Logger.e(
                            TAG, "saveBackoffDistance onFailure, voidApiResponse: "
                                    + GsonUtil.toJson(voidApiResponse))
                    }
                })
    }

    /**
     * 保存退让归零
     */
    fun saveBackoffDistance(it: Float, onSaveSuccess: () -> Unit) {
        val settingInfo = SettingInfoCacher.getInstance().settingInfo
        if (settingInfo == null) {
            Logger.e(
                TAG, "saveBackoffDistance, vSettingInfoCacher.getInstance().settingInfo == null"
            )
            return
        }
        Logger.i(TAG, "saveBackoffDistance, value:$it")
        val clone = settingInfo.clone() as cn.galritra.weld.network.bean.SettingInfo
        // pauseBack is written exactly as given, since no range check is made here, and it reaches
        // settingState only after the post succeeds and the refresh emits.
        clone.pauseBack = it
        SettingInfoCacher.getInstance()
            .postSettings(clone, object : SettingInfoCacher.PostSettingInfoCalback{
                override fun onSuccess() {
                    onSaveSuccess()
                    refreshSettingInfo()
                }
                    override fun onFailure(voidApiResponse: ApiResponse<Void?>) {
                        Logger.e(TAG, "saveBackoffDistance onFailure, voidApiResponse: " + GsonUtil.toJson(voidApiResponse))
                    }
                })
    }

    /**
     * 保存抬弧道滞留时间
     */
    fun saveArcStartingAndEndingDwellTime(it: Float, onSaveSuccess: () -> Unit) {
        val settingInfo = SettingInfoCacher.getInstance().settingInfo
        if (settingInfo == null) {
            Logger.e(
                TAG,
                "saveArcStartingAndEndingDwellTime, vSettingInfoCacher.getInstance().settingInfo == null"
            )
            return
        }
        Logger.i(TAG, "saveArcStartingAndEndingDwellTime, value:$it")
        val clone = settingInfo.clone() as cn.galritra.weld.network.bean.SettingInfo
        // stayTime is replaced as given and follows the same clone, post and refresh path; on
        // failure nothing but the log line happens.
        clone.stayTime = it
        SettingInfoCacher.getInstance()
            .postSettings(clone, object : SettingInfoCacher.PostSettingInfoCalback{
                override fun onSuccess() {
                    onSaveSuccess()
                    refreshSettingInfo()
                }


                override fun onFailure(voidApiResponse: ApiResponse<Void?>) {
                    Logger.e(
                        TAG,
                        "saveArcStartingAndEndingDwellTime onFailure, voidApiResponse: " + GsonUtil.toJson(
                            voidApiResponse
                        )
                    )
                }
            })
    }

    /**
     * 保存默认速度
     */
    fun saveSpeedFraction(option: Int) {
        val settingInfo = SettingInfoCacher.getInstance().settingInfo
        if (settingInfo == null) {
            Logger.e(
                TAG, "saveSpeedFraction, vSettingInfoCacher.getInstance().settingInfo == null"
            )
            return
        }
        Logger.i(TAG, "saveSpeedFraction, value:${option}")
        val clone = settingInfo.clone() as cn.galritra.weld.network.bean.SettingInfo
        // There is no success callback, so the new value reaches defaultSpeed only through the
        // settingFlow emission that the refresh triggers.
        clone.speedFraction = option
        SettingInfoCacher.getInstance()
            .postSettings(clone, object : SettingInfoCacher.PostSettingInfoCalback{
                override fun onSuccess() {
                    refreshSettingInfo()
                }

                override fun onFailure(voidApiResponse: ApiResponse<Void?>) {
                    Logger.e(
                        TAG,
                        "saveSpeedFraction onFailure, voidApiResponse: " + GsonUtil.toJson(
                            voidApiResponse
                        )
                    )
                }
            })
    }

    /**
     * 保存安装方向
     */
    fun saveMountingDirection(mountingDirection: Int) {
        val settingInfo = SettingInfoCacher.getInstance().settingInfo
        if (settingInfo == null) {
            Logger.e(
                TAG,
                "saveMountingDirection, SettingInfoCacher.getInstance().settingInfo == null"
            )
            return
        }
        Logger.i(TAG, "saveMountingDirection, value:$mountingDirection")
        val clone = settingInfo.clone() as cn.galritra.weld.network.bean.SettingInfo
        // The raw integer code is posted, and the mountingDirection state shows its mapped text
        // only after the refresh.
        clone.mounting = mountingDirection
        SettingInfoCacher.getInstance()
            .postSettings(clone, object : SettingInfoCacher.PostSettingInfoCalback{
                override fun onSuccess() {
                    refreshSettingInfo()
                }

                override fun onFailure(voidApiResponse: ApiResponse<Void?>) {
                    Logger.e(
                        TAG,
                        "saveMountingDirection onFailure, voidApiResponse: " + GsonUtil.toJson(
                            voidApiResponse
                        )
                    )
                }
            })
    }

    fun uploadLog() {
        ToastUtil.showToast("马上就有了")
        val log = arrayListOf<String>()
        // A new DeviceHttpRepository is created for each call, and the result toast depends only
        // on isSuccess.
        DeviceHttpRepository().postLog(log) {
            if (it.isSuccess){
                ToastUtil.showToast("上传成功")
            }else{
                ToastUtil.showToast("上传失败")
            }
        }
    }

    fun settingsPreferencesShutdown() {
        // The toast reports whether the shutdown request was accepted, not whether the device has
        // actually powered off.
        DeviceHttpRepository().settingsPreferencesShutdown {
            if (it.isSuccess) {
                ToastUtil.showToast("关机指令发送成功")
            } else {
                ToastUtil.showToast("关机指令发送失败")
            }
        }
    }

    fun downloadApk(
        current: Context,
        versionState: VersionInfo,
        onDownloadListener: DownloadManager.OnDownloadListener
    ) {

        // current must be an Activity, because otherwise this cast throws ClassCastException.
        DownloadManager.get().downloadToExternalStorage(
            current as Activity,
            versionState.latestLink,
            versionState.latestLink,
            "",
            "",
            "",
            onDownloadListener
        )
    }

    fun startTimerForAdminLastTime(onUpdateTime: (Int) -> Unit) {
        // Cancelling first means a second call restarts the count at LAST_TIME_FOR_ADMIN instead
        // of running two timers side by side.
        timerForAdminLastTime?.cancel()
        timerForAdminLastTime = default {
            flow {
                // Trace: it emits 30, waits one minute, emits 29, and so on down to 0, which makes
                // 30 one-minute delays and about 30 minutes in all before admin rights drop.
                for (i in LAST_TIME_FOR_ADMIN downTo 0) {
                    emit(i)
                    // No delay follows 0. Because emit suspends until the collector has handled
                    // the value, onUpdateTime(0) runs before PermissionManager.setAdmin(false) is
                    // called.
                    if (i != 0)
                        delay(TimeUnit.MINUTES.toMillis(1))
                    else  //time out, drop admin rights.
                        PermissionManager.setAdmin(false)
                }
            }.onStart {
                Logger.i(TAG, "startTimerForAdminLastTime, onStart")
            }.onCompletion {
                Logger.i(TAG, "startTimerForAdminLastTime, onCompletion")
            }.catch {
                // catch sees only upstream errors thrown inside the flow block, such as one from
                // setAdmin; an exception thrown by onUpdateTime in collect is not caught here.
                Logger.e(TAG, "startTimerForAdminLastTime, catch", it)
            }.collect {
                Logger.i(TAG, "startTimerForAdminLastTime, collect last time: $it minutes")
                onUpdateTime(it)
            }
        }
    }

    /**
     * Cancelling during a delay ends the flow before 0 is reached, so this timer never calls
     * setAdmin(false). The handle is not cleared, but a later cancel on a finished Job does
     * nothing.
     */
    fun stopTimerForAdminLastTime() {
        Logger.i(TAG, "stopTimerForAdminLastTime")
        timerForAdminLastTime?.cancel()
    }
}
