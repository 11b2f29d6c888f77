/*
 * Backs the weld-path editing and welding-control screens. It holds Compose state for the weld
 * list, the add/modify form and the live robot point, and hands server requests to a
 * WeldProcessProvider, whose results come back through lambdas or handler objects. The form lives
 * in addWeldState plus selectionList, and the two are kept parallel index for index. Each captured
 * point is sent with the rest of the path through postPointsToServer, and addWeld validates the
 * form before it either creates or modifies an item. Starting or resuming a weld first checks the
 * device state, then the free-drive state, then reachability where the controller supports it.
 * Run-line numbers from the bus become weld positions through weldProgramNodeMap, so
 * weldProcedureStepNo must fill that map first.
 */
package cn.galritra.weld.weldingprocess

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import cn.galritra.common.bus.LiveDataBus
import cn.galritra.common.extensions.add
import cn.galritra.common.extensions.default
import cn.galritra.common.extensions.io
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.JSONUtil
import cn.galritra.common.utils.ToastUtil
import cn.galritra.connect.ContinueSendCmdHelper
import cn.galritra.connect.DeviceConnectManager
import cn.galritra.connect.DeviceManager
import cn.galritra.connect.MsgRobotTypeEnum
import cn.galritra.connect.MsgRunningTypeEnum
import cn.galritra.connect.WsCmd
import cn.galritra.connect.bean.JsonRpcCmdIdxEnum
import cn.galritra.connect.bean.MessageTypeEnumForAuboSdk
import cn.galritra.network.entity.ApiResponse
import cn.galritra.util.AuboMathUtils
import cn.galritra.util.ContainerUtil
import cn.galritra.util.GsonUtil
import cn.galritra.weld.models.AddWeldPointList
import cn.galritra.weld.models.JointAndTcpPoints
import cn.galritra.weld.models.RobotRunningErrorList
import cn.galritra.weld.models.SingularityErrorList
import cn.galritra.weld.models.WeldListInfo
import cn.galritra.weld.models.WeldScheduleInfo
import cn.galritra.weld.models.WeldingState
import cn.galritra.weld.models.supportReachability
import cn.galritra.weld.models.supportSetIoByHttp
import cn.galritra.weld.models.supportTeachTime
import cn.galritra.weld.network.bean.AddWeldItemParam
import cn.galritra.weld.network.bean.BaseWeldInfo
import cn.galritra.weld.network.bean.JsonRootBean
import cn.galritra.weld.network.bean.ModifyWeldItemCraftParam
import cn.galritra.weld.network.bean.ModifyWeldItemParam
import cn.galritra.weld.network.bean.Point
import cn.galritra.weld.network.bean.ProcedureIdInfo
import cn.galritra.weld.network.bean.ReachabilityParamEnum
import cn.galritra.weld.network.bean.StepReachedParams
import cn.galritra.weld.network.bean.WeldItem
import cn.galritra.weld.network.bean.WeldPointsInfoItem
import cn.galritra.weld.network.bean.WeldToggleParams
import cn.galritra.weld.processmanagement.CraftListCache
import cn.galritra.weld.settings.compareJointLists
import cn.galritra.weld.settings.comparePoseLists
import cn.galritra.weld.settings.SettingInfoCacher
import cn.galritra.weld.ui.BaseViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class WeldProcessViewModel : BaseViewModel() {
    companion object {
        val TAG = "WeldProcessViewModel"

        /**
         * Both sentinels are negative, so they can never clash with a transition-point index,
         * which is always 0 or more. currentPoints only uses them to label its log line.
         */
        const val IDX_WELD_PONT_FRONT = -0x1
        const val IDX_WELD_PONT_BACK = -0x2
    }

    /**
     * Non-null only while IO heartbeats are running. pingIO uses its nullness as the on/off flag.
     */
    private var continueSendCmdHelper: ContinueSendCmdHelper? = null

    //    当前正在焊接的焊缝在焊缝列表中的位置
    var realPosition: Int = -1

    /**
     * The form modes stored in addWeldPageState. isModifyWeld compares against the MODIFY value to
     * decide whether addWeld sends a modify request or an add request.
     */
    val ADD_WELD_PAGE_STATE_ADD = 0
    val ADD_WELD_PAGE_STATE_MODIFY = 1
    /**
     * Selects how postPointsToServer orders the path. FRONT puts the new point first, BACK puts it
     * last, and any other value replaces the transition point at idx.
     */
    val POINT_TYPE_FRONT = 0
    val POINT_TYPE_MIDDLE = 1
    val POINT_TYPE_BACK = 2

    /**
     * Holds the welding state as a string. weldResume compares it with WeldingState.STOPPED.value
     * to refuse a resume before any start.
     */
    var weldingState by mutableStateOf("")
    val refreshing = mutableStateOf(false)

    /**
     * The last joint and TCP lists accepted by updateJointPoint and updateTcpPoint. They let those
     * methods skip repeated identical updates.
     */
    private var cachedJointPoint: List<Double> = emptyList()
    private var cachedTcpPoint: List<Double> = emptyList()

    //    空间错误码表
    var singularityErrorList by mutableStateOf(SingularityErrorList(emptyList()))
    var robotRunningErrorList by mutableStateOf(RobotRunningErrorList(emptyList()))
    /**
     * Counts dismissed singularity dialogs. It is reset to 0 when it reaches the size of
     * singularityErrorList.
     */
    private var dismissSingularityDialogCount: Int = 0
    val weldProcessProvider = WeldProcessProvider()

    /**
     * Joint limits in degrees, rounded to two decimals. getJonintLimitList fills them.
     */
    var jonitLimitNormalMaxList by mutableStateOf(emptyList<Double>())
    var jonitLimitNormalMinList by mutableStateOf(emptyList<Double>())

    /**
     * The LazyListState is created once here and travels inside the state object. The weld list
     * itself is read by subScribeSchedulePosition to resolve the item currently being welded.
     */
    var weldProcessState by mutableStateOf(WeldListInfo(LazyListState(0, 0), emptyList(), WeldItem()))
    /**
     * Holds the weld item whose craft is being edited. null means no edit is in progress, and
     * weldStepModify logs and returns when it is null.
     */
    var modifyWeldCraftState by mutableStateOf<WeldItem?>(null)

    //    连续焊长度
    var continuousWeldLenState by mutableStateOf(0.0f)

    //    间断焊长度
    var intervalWeldLenState by mutableStateOf(0.0f)
    var weldScheduleInfoState by mutableStateOf(WeldScheduleInfo(WeldItem()))
    var showAddWeld by mutableStateOf(false)
    /**
     * Holds one flag per entry of addWeldState.transitionPoints. Every method that adds, removes
     * or renumbers points updates both lists together. It must be declared before addWeldState,
     * whose initializer clears and fills it.
     */
    val selectionList = mutableStateListOf<Boolean>()
    var weldPointsInfoItemList by mutableStateOf<List<WeldPointsInfoItem>>(emptyList())
    /**
     * Maps a program run-line number to the 1-based position of a weld in the list.
     * weldProcedureStepNo fills it and subScribeSchedulePosition reads it.
     */
    val weldProgramNodeMap = HashMap<Int, Int>()
    var addWeldPageState by mutableStateOf(ADD_WELD_PAGE_STATE_ADD)

    var voltageList: ArrayList<MutableState<String>> = ArrayList()
    var currentList: ArrayList<MutableState<String>> = ArrayList()
    /**
     * The craft id that resetWeldCraft copies from. It is used instead of the craft id stored on
     * the weld item.
     */
    var currentCraftId = 0L
    var selectCraft: ArrayList<MutableState<String>> = ArrayList()
    var delItemId: Long = -1

    /**
     * Runs before the property initializers further down, such as addWeldState and
     * _procedureIdInfo. Code started here therefore runs ahead of those fields being assigned.
     */
    init {
        viewModelScope.launch {
            // The inner launch runs the weld-list collector as a child of viewModelScope, so it
            // ends when the view model is cleared.
            launch {
                WeldListCollectJob(this@WeldProcessViewModel).collect()
            }
        }
        // The callback is empty, so this call only warms CraftListCache. configNewWeldData and
        // resetWeldCraft read that cache later.
        CraftListCache.getCraftList {
        }
        weldProcessProvider.refreshWeldList()
    }

    fun getweldProcedureCurrentID() {
        weldProcessProvider.getweldProcedureCurrent({
            // A response with null data leaves both the provider copy and the state flow
            // untouched. Otherwise the same value goes to both, so provider code and UI collectors
            // see the same procedure.
            if (it.data != null) {
                weldProcessProvider.procedureIdInfo = it.data!!
                _procedureIdInfo.value = it.data!!
            }
        })
    }

    fun getJonintLimitList() {
        weldProcessProvider.getJonintLimitList({
            // The limits arrive in radians and are turned into degrees, rounded to two decimals: π
            // becomes 180.0 and 1.0 becomes 57.3. On success, a null normalMax or normalMin throws
            // at the !!.
            if (it.isSuccess) {
                jonitLimitNormalMaxList =
                    it.data?.normalMax?.map { with(AuboMathUtils) { Math.toDegrees(it).roundTo2Decimal() } }
                        ?.toMutableList()!!
                jonitLimitNormalMinList =
                    it.data?.normalMin?.map { with(AuboMathUtils) { Math.toDegrees(it).roundTo2Decimal() } }
                        ?.toMutableList()!!
            }

        })
    }

    fun refreshWeldList() {
        weldProcessProvider.refreshWeldList()
    }

    /**
     * Validation runs in this order: the form must be complete, then duplicate points are
     * rejected, then the request goes to either modify or add. The first failure shows a toast and
     * returns without any request.
     */
    fun addWeld(callback: (ApiResponse<Void>) -> Unit) {
        if (!canBeSave()) {
            ToastUtil.showToast("至少设置前、后移动点和2个焊点")
            return
        }

        // A snapshot copy, so the loops below work on a fixed list even if addWeldState is
        // replaced meanwhile.
        val transitionPoints = ArrayList(addWeldState.transitionPoints)
        // 检测焊点是否有重复
        transitionPoints.forEachIndexed { i, point ->
            if (point.isValidPoint()) {
                if (point == addWeldState.front) {
                    ToastUtil.showToast("焊点${point.idx}和前移动点不能相同")
                    return
                }
                if (point == addWeldState.back) {
                    ToastUtil.showToast("焊点${point.idx}和后移动点不能相同")
                    return
                }
                for (j in i + 1 until transitionPoints.size) {
                    val otherPoint = transitionPoints[j]
                    if (otherPoint.isValidPoint() && point == otherPoint) {
                        ToastUtil.showToast("焊点${point.idx}和焊点${otherPoint.idx}不能相同")
                        return
                    }
                }
            }
        }

        // 仅保存焊缝的修改操作
        if (isModifyWeld()) {
            weldStepModify(modifyWeldCraftState)
            return
        }

        val addWeldItemParam = AddWeldItemParam()
        addWeldItemParam.front = addWeldState.front
        addWeldItemParam.back = addWeldState.back
        addWeldItemParam.continuousWeldLen = continuousWeldLenState
        addWeldItemParam.intervalWeldLen = intervalWeldLenState
        // Only valid transition points are sent. Placeholder points that were never captured are
        // dropped.
        addWeldItemParam.points =
            transitionPoints.filter { it.isValidPoint() }.toList()
        weldProcessProvider.addWeldItem(addWeldItemParam, AddWeldResponseHandler(callback))
    }

    /**
     * The form can be saved only when front and back are valid and at least two transition points
     * are valid. Two points still placeholders out of four still passes, because two remain valid.
     */
    fun canBeSave(): Boolean {
        if (!addWeldState.front.isValidPoint()) {
            return false
        }
        if (!addWeldState.back.isValidPoint()) {
            return false
        }
        if (addWeldState.transitionPoints
                .filter { it.isValidPoint() }.size < 2
        ) {
            return false
        }
        return true
    }

    fun deleteWeldItem(weldId: Long) {
        weldProcessProvider.deleteWeldItem(weldId) {
            if (it.isSuccess) {
                refreshWeldList()
            } else {
                // The Chinese server message is preferred. The generic message is used only when
                // message_cn is empty.
                if (ContainerUtil.isEmpty(it.message_cn)) {
                    ToastUtil.showToast("删除失败，${it.message}")
                } else {
                    ToastUtil.showToast("删除失败，${it.message_cn}")
                }
            }
        }
    }

    /**
     * Builds the modify request from the current form and length fields, but takes its id and
     * procedure id from the item being edited. Success clears the form, closes the editor and
     * reloads the list.
     */
    private fun weldStepModify(weldItemToModify: WeldItem?) {
        if (weldItemToModify == null) {
            Logger.e(TAG, "weldStepModify, weldItemToModify == null")
            return
        }
        val transitionPoints = ArrayList(addWeldState.transitionPoints)
        val modifyWeldItemParam = ModifyWeldItemParam()
        modifyWeldItemParam.id = weldItemToModify.id
        modifyWeldItemParam.setProcedureId(weldItemToModify.procedureId)
        modifyWeldItemParam.continuousWeldLen = continuousWeldLenState
        modifyWeldItemParam.intervalWeldLen = intervalWeldLenState
        modifyWeldItemParam.front = addWeldState.front
        modifyWeldItemParam.back = addWeldState.back
        modifyWeldItemParam.points =
            transitionPoints.filter { it.isValidPoint() }.toList()
        weldProcessProvider.weldStepModify(modifyWeldItemParam) {
            if (it.isSuccess) {
                clearData()
                ToastUtil.showToast("修改成功")
                showAddWeld = false
                refreshWeldList()
            } else {
                if (it.message_cn.isNullOrEmpty()) {
                    ToastUtil.showToast("修改失败，${it.message}")
                } else {
                    ToastUtil.showToast("修改失败，${it.message_cn}")
                }
            }
        }
    }

    /**
     * Only one group of arc-extinguish values is kept. A config of 1 zeroes offCurrent and
     * offVoltage. Any other value zeroes burnBackAttenuation.
     */
    fun weldStepModifyCraft(extinguishArcConfig: Int) {
        val weldItemToModify = modifyWeldCraftState
        if (weldItemToModify == null) {
            Logger.e(TAG, "weldStepModify, weldItemToModify == null")
            return
        }
        val modifyWeldItemCraftParam =
            ModifyWeldItemCraftParam.WeldItemToModifyWeldItemCraftParam(weldItemToModify)
        if (extinguishArcConfig == 1) {
            modifyWeldItemCraftParam.offCurrent = 0
            modifyWeldItemCraftParam.offVoltage = 0
        } else {
            modifyWeldItemCraftParam.burnBackAttenuation = 0
        }
        weldProcessProvider.weldStepModifyCraft(modifyWeldItemCraftParam) {
            if (it.isSuccess) {
                ToastUtil.showToast("修改成功")
                clearData()
                showAddWeld = false
                refreshWeldList()
            } else {
                if (it.message_cn.isNullOrEmpty()) {
                    ToastUtil.showToast("修改失败，${it.message}")
                } else {
                    ToastUtil.showToast("修改失败，${it.message_cn}")
                }
            }
        }
    }

    /**
     * Sends the given item's craft values as they are, with no zeroing by extinguish config.
     */
    fun weldStepModifyCraft(weldItem0: WeldItem) {
        val modifyWeldItemCraftParam =
            ModifyWeldItemCraftParam.WeldItemToModifyWeldItemCraftParam(weldItem0)
        weldProcessProvider.weldStepModifyCraft(modifyWeldItemCraftParam) {
            if (it.isSuccess) {
                ToastUtil.showToast("修改成功")
                clearData()
                showAddWeld = false
                refreshWeldList()
            } else {
                if (it.message_cn.isNullOrEmpty()) {
                    ToastUtil.showToast("修改失败，${it.message}")
                } else {
                    ToastUtil.showToast("修改失败，${it.message_cn}")
                }
            }
        }
    }

    /**
     * Does nothing while welding. The list is reloaded only after the bulk delete succeeds.
     */
    fun removeAllWeldItem() {
        if (DeviceManager.checkIsWelding()) {
            return
        }
        weldProcessProvider.deleteWeldItems {
            if (it.isSuccess) {
                refreshWeldList()
            } else {
                ToastUtil.showToast("清空失败")
            }
        }
    }

    /**
     * Checked in this order: the robot is not running, welding is not in progress, and the weld
     * list is not empty. Then the free-drive state is queried, and simulation starts only when the
     * server reports free-drive off.
     */
    fun weldSimulation() {
        if (DeviceManager.checkRunningState()) {
            return
        }
        if (DeviceManager.checkIsWelding()) {
            return
        }
        if (weldProcessProvider.weldListFlow.value.isEmpty()) {
            ToastUtil.showToast("请先添加焊缝")
            return
        }
        weldProcessProvider.weldFreeDrive {
            if (it.isSuccess) {
                // Free drive is blocked only on an explicit true. null or false both let
                // simulation proceed.
                if (it.data == true) {
                    ToastUtil.showToast("正在拖动示教，无法执行")
                } else {
                    weldProcessProvider.weldSimulation(WeldSimulationCallback(this))
                }
            } else {
                if (it.message_cn.isNullOrEmpty()) {
                    ToastUtil.showToast("获取拖动示教状态失败，${it.message}")
                } else {
                    ToastUtil.showToast("获取拖动示教状态失败，${it.message_cn}")
                }
            }
        }
    }

    /**
     * The completeness check reads the add/modify form state, not the weldItem argument. The
     * simulated item is built from weldItem alone.
     */
    fun weldSingleSimulation(weldItem: WeldItem) {
        if (!canBeSave()) {
            ToastUtil.showToast("至少设置前、后移动点和2个焊点")
            return
        }
        val baseWeldInfo = BaseWeldInfo.buildWeldSingleSimulation(weldItem)
        weldProcessProvider.weldSingleSimulation(baseWeldInfo, WeldSingleSimulationCallback)
    }

    /**
     * Has the same guard order as weldSimulation. Once free drive is confirmed off, the start goes
     * through weldReachability2, with WeldStartAction run when no singularity is reported.
     */
    fun weldStart(
        onSingularityAppears: (List<WeldPointsInfoItem>) -> Unit,
        onStartCheckReachability: () -> Unit,
        onFinishCheckReachability: (Boolean) -> Unit
    ) {
        if (DeviceManager.checkRunningState()) {
            return
        }
        if (DeviceManager.checkIsWelding()) {
            return
        }
        if (weldProcessProvider.weldListFlow.value.isEmpty()) {
            ToastUtil.showToast("请先添加焊缝")
            return
        }
        weldProcessProvider.weldFreeDrive {
            if (it.isSuccess) {
                if (it.data == true) {
                    ToastUtil.showToast("正在拖动示教，无法执行")
                } else {

                    weldReachability2(
                        ReachabilityParamEnum.STARTED,
                        onSingularityAppears,
                        WeldStartAction(this@WeldProcessViewModel),
                        onStartCheckReachability,
                        onFinishCheckReachability
                    )

                }
            } else {
                if (it.message_cn.isNullOrEmpty()) {
                    ToastUtil.showToast("获取拖动示教状态失败，${it.message}")
                } else {
                    ToastUtil.showToast("获取拖动示教状态失败，${it.message_cn}")
                }
            }
        }
    }

    /**
     * Same flow as weldReachability2, except singularities are reported as plain strings rather
     * than WeldPointsInfoItem entries.
     */
    private fun weldReachability(
        reachabilityParam: ReachabilityParamEnum,
        onSingularityAppears: (List<String>) -> Unit,
        onNoSingularityAppears: () -> Unit,
        onStartCheckReachability: () -> Unit,
        onFinishCheckReachability: (Boolean) -> Unit
    ) {
        val supportReachability =
            SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportReachability() == true
        // On a controller version without reachability support, the check is skipped and the
        // action runs straight away. The start and finish callbacks are not invoked in that case.
        if (!supportReachability) {
            Logger.d(TAG, "current device no dot support Reachability")
            onNoSingularityAppears.invoke()
            return
        }
        onStartCheckReachability.invoke()
        weldProcessProvider.weldReachability(
            reachabilityParam,
            WeldReachabilityHandler(
                onFinishCheckReachability, onSingularityAppears, this, onNoSingularityAppears
            )
        )
    }

    private fun weldReachability2(
        reachabilityParam: ReachabilityParamEnum,
        onSingularityAppears: (List<WeldPointsInfoItem>) -> Unit,
        onNoSingularityAppears: () -> Unit,
        onStartCheckReachability: () -> Unit,
        onFinishCheckReachability: (Boolean) -> Unit
    ) {
        // If the version information is missing, the == true comparison is false. That case is
        // treated the same as "not supported" and proceeds without checking.
        val supportReachability =
            SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportReachability() == true
        if (!supportReachability) {
            Logger.d(TAG, "current device no dot support Reachability")
            onNoSingularityAppears.invoke()
            return
        }
        // Fires before the request so the UI can show progress. The handler later reports the
        // outcome through onFinishCheckReachability, and then either onSingularityAppears or
        // onNoSingularityAppears.
        onStartCheckReachability.invoke()
        // 获取奇异点弹窗列表
        weldProcessProvider.weldReachability2(
            reachabilityParam,
            WeldReachability2Handler(
                onFinishCheckReachability, onSingularityAppears, this
                , onNoSingularityAppears
            )
        )

    }

    fun updateErrorList(errorList: List<String>) {
        // Runs applySingularityErrorList through the io helper instead of on the caller's thread.
        io { applySingularityErrorList(errorList) }
    }

    fun weldPause() {
        if (weldProcessProvider.weldListFlow.value.isEmpty()) {
            ToastUtil.showToast("请先添加焊缝")
            return
        }

        weldProcessProvider.weldPause(WeldPauseResultHandler)
    }

    /**
     * Resume is refused when the list is empty or when weldingState equals the STOPPED value.
     * Otherwise the resume request is sent only once the RESUMED reachability check reports no
     * singularity, or once that check is skipped.
     */
    fun weldResume(
        onSingularityAppears: (List<WeldPointsInfoItem>) -> Unit,
        onStartCheckReachability: () -> Unit,
        onFinishCheckReachability: (Boolean) -> Unit
    ) {
        if (weldProcessProvider.weldListFlow.value.isEmpty()) {
            ToastUtil.showToast("请先添加焊缝")
            return
        }
        if (WeldingState.STOPPED.value == weldingState) {
            ToastUtil.showToast("请先启动焊接")
            return
        }
        weldReachability2(ReachabilityParamEnum.RESUMED, onSingularityAppears, {
            weldProcessProvider.weldResume(WeldResumeResultHandler)
        }, onStartCheckReachability, onFinishCheckReachability)
    }

    /**
     * The request is sent only when the controller version does not support TeachTime. Supported
     * versions return after logging.
     */
    fun weldStepTeach() {
        val supportTeachTime =
            SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportTeachTime() == true
        if (supportTeachTime) {
            Logger.d(TAG, "weldStepTeach, arcs support TeachTime")
            return
        }
        Logger.d(TAG, "weldStepTeach, arcs do noy support TeachTime")

        weldProcessProvider.weldStepTeach(WeldStepTeachCallback)
    }

//    配置默认的两个焊点
    private fun configDefaultArcStartAndExtinguishPoint(): List<Point> {
        // Uses the imported add extension on a List-typed ArrayList. The two entries get idx 1 and
        // 2, and the selection flags are reset to two false values to match.
        val transitionPoints: List<Point> = ArrayList(2)
        transitionPoints.add(Point(1))
        transitionPoints.add(Point(2))
        selectionList.clear()
        selectionList.add(false)
        selectionList.add(false)
        return transitionPoints
    }

//   重新编号焊点并同步选中状态
    private fun mergeArcStartAndExtinguishPoint(transitionPoints: List<Point>): List<Point> {
        // Renumbers the given points in place to 1-based order, so idx 4, 7 and 9 become 1, 2 and
        // 3. The selection flags are rebuilt from each point's validity.
        val transitionPoints0: List<Point> = ArrayList(transitionPoints.size)
        selectionList.clear()
        transitionPoints.forEachIndexed { index, it ->
            it.idx = index+1
            selectionList.add(it.isValidPoint())
            transitionPoints0.add(it)
        }
        return transitionPoints0
    }

    /**
     * The live robot point, replaced only through updateJointPoint and updateTcpPoint.
     * currentPoints snapshots it when a point is captured.
     */
    var currentPoint by mutableStateOf(JointAndTcpPoints())
    /**
     * The initializer clears and refills selectionList, so selectionList has to be initialized
     * before this line runs.
     */
    var addWeldState by mutableStateOf(
        AddWeldPointList(transitionPoints = configDefaultArcStartAndExtinguishPoint())
    )

    fun updateJointPoint(points: List<Double>) {
        // The point is replaced only when compareJointLists reports a difference. Identical
        // repeats keep the same state object and write no log line.
        if (!compareJointLists(cachedJointPoint, points)) {
            Logger.i(TAG, "updateJointPoint, ${GsonUtil.toJson(points)}")
            cachedJointPoint = points
            currentPoint = currentPoint.copy(joint = points)
        }
    }

    fun updateTcpPoint(points: List<Double>) {
        // The same de-duplication as updateJointPoint, but for the TCP list and using
        // comparePoseLists.
        if (!comparePoseLists(cachedTcpPoint, points)) {
            Logger.i(TAG, "updateTcpPoint, ${GsonUtil.toJson(points)}")
            cachedTcpPoint = points
            currentPoint = currentPoint.copy(tcp = points)
        }
    }

    fun updateFront(onSingularityAppears: (Boolean?, Boolean) -> Unit) {
        Logger.i(TAG, "updateFront")
        // Captures the live point. Unlike updateBack, there is no shortcut for a short list here:
        // the whole path is always sent for checking.
        val nowPoint = currentPoints(IDX_WELD_PONT_FRONT)
        if (!nowPoint.isValidPoint()) {
            ToastUtil.showLongToast("未收到后端更新点位的消息，请重新连接设备")
            Logger.e("updateFront, 当前节点为无效节点， list: ${GsonUtil.toJson(nowPoint)}")
            return
        }
        // The new front point is not stored here. UpdateFrontSingularityHandler receives it along
        // with the callback.
        postPointsToServer(
            POINT_TYPE_FRONT, 0, nowPoint,
            UpdateFrontSingularityHandler(onSingularityAppears, this, nowPoint)
        )
    }

    fun moveToFront() {
        if (addWeldState.front.isValidPoint().not()) {
            ToastUtil.showToast("请先设置该焊点")
            return
        }
        // Sends a RUNNING joint move to the stored front joint values. stopMoveToFront sends the
        // matching STOP with the same target.
        DeviceConnectManager.getInstance()
            .send(
                MsgRobotTypeEnum.ARM_MOVE_JOINT,
                MsgRunningTypeEnum.RUNNING,
                addWeldState.front.joint
            )
    }

    fun stopMoveToFront() {
        if (!addWeldState.front.isValidPoint()) {
            return
        }
        DeviceConnectManager.getInstance()
            .send(
                MsgRobotTypeEnum.ARM_MOVE_JOINT,
                MsgRunningTypeEnum.STOP,
                addWeldState.front.joint
            )
    }

    fun updateBack(onSingularityAppears: (Boolean?, Boolean) -> Unit) {
        Logger.i(TAG, "updateBack")
        val nowPoint = currentPoints(IDX_WELD_PONT_BACK)
        if (!nowPoint.isValidPoint()) {
            Logger.e("updateBack, 当前节点为无效节点， list: ${GsonUtil.toJson(nowPoint)}")
            return
        }
        // With fewer than two valid transition points, no path is checked. The callback gets
        // (null, true), a success toast appears, and back is stored directly.
        val transitionPoints = addWeldState.transitionPoints
        if (transitionPoints.filter { it.isValidPoint() }.size < 2) {
            onSingularityAppears.invoke(null, true)
            ToastUtil.showToast("更新成功")
            addWeldState = addWeldState.copy(back = nowPoint)
            return
        }
        postPointsToServer(
            POINT_TYPE_BACK, 0, nowPoint,
            UpdateBackSingularityHandler(onSingularityAppears, this, nowPoint)
        )
    }

    fun moveToBack() {
        if (addWeldState.back.isValidPoint().not()) {
            ToastUtil.showToast("请先设置该焊点")
            return
        }
        DeviceConnectManager.getInstance()
            .send(
                MsgRobotTypeEnum.ARM_MOVE_JOINT,
                MsgRunningTypeEnum.RUNNING,
                addWeldState.back.joint
            )
    }

    fun stopMoveToBack() {
        if (!addWeldState.back.isValidPoint()) {
            return
        }
        DeviceConnectManager.getInstance()
            .send(
                MsgRobotTypeEnum.ARM_MOVE_JOINT,
                MsgRunningTypeEnum.STOP,
                addWeldState.back.joint
            )
    }

    // 走线性运动到中间焊点
    fun moveToMiddleWeldPoint(points: List<Double>) {
        // An empty list means the point was never captured, so no line move is sent.
        if (points.isEmpty()) {
            ToastUtil.showToast("请先设置该焊点")
            return
        }

        DeviceConnectManager.getInstance()
            .send(
                MsgRobotTypeEnum.ARM_MOVE_LINE,
                MsgRunningTypeEnum.RUNNING,
                points
            )
    }

    // 停止在中间焊点的运动
    fun stopMoveToMiddleWeldPoint(points: List<Double>) {
        // An empty list means nothing was started, so nothing is stopped.
        if (points.isEmpty()) {
            return
        }
        DeviceConnectManager.getInstance()
            .send(
                MsgRobotTypeEnum.ARM_MOVE_LINE,
                MsgRunningTypeEnum.STOP,
                points[0]
            )
    }

    fun updateMiddleWeldPoint(idx: Int, onSingularityAppears: (Boolean?, Boolean) -> Unit) {


        Logger.i(TAG, "updateMiddleWeldPoint")
        val nowPoint = currentPoints(idx)
        if (!nowPoint.isValidPoint()) {
            Logger.e("updateMiddleWeldPoint, 当前节点为无效节点， list: ${GsonUtil.toJson(nowPoint)}")
            return
        }
        val transitionPoints = addWeldState.transitionPoints
        // The stored point object is overwritten in place before the server answers. The form
        // therefore holds the new pose, joint and tcp whatever the reachability result.
        val point = transitionPoints[idx]
        point.pose = nowPoint.pose
        point.joint = nowPoint.joint
        point.tcp = nowPoint.tcp
        postPointsToServer(
            POINT_TYPE_MIDDLE, idx, nowPoint,
            UpdateMiddleWeldPointHandler(onSingularityAppears, transitionPoints, this)
        )
    }

    fun addTransitionPoints() {
        val transitionPoints = ArrayList(addWeldState.transitionPoints)
        // Growth is capped at 99 entries. A new point also needs at least two existing ones.
        if (transitionPoints.size >= 99) {
            ToastUtil.showToast("最多支持添加99个焊点")
            return
        }
        if (ContainerUtil.getSize(transitionPoints) >= 2) {
            // The new index continues from the last one, so a list ending at idx 2 gets 3. A null
            // idx on the last point throws at the !!.
            val newPoint = Point(transitionPoints.last().idx!!+1)
            transitionPoints.add(newPoint)
            addWeldState = addWeldState.copy(transitionPoints = transitionPoints)
            // Keeps selectionList the same length as the transition list.
            selectionList.add(false)
        } else {
            Logger.e(TAG, "addTransitionPoints ContainerUtil.getSize(transitionPoints) < 2")
        }
    }

    /**
     * idx only changes the log label. The returned Point always comes from the same currentPoint
     * snapshot.
     */
    private fun currentPoints(idx: Int): Point {
        val point0 = currentPoint
        val currentPointJson = GsonUtil.toJson(point0)
        val idxTag = when (idx) {
            IDX_WELD_PONT_FRONT -> "IDX_WELD_PONT_FRONT"
            IDX_WELD_PONT_BACK -> "IDX_WELD_PONT_BACK"
            else -> idx.toString()
        }
        Logger.i(TAG, "idx:$idxTag, currentPoints, currentPoint: $currentPointJson")
        // The fields are mapped across: pose takes the live tcp list, joint takes joint, and tcp
        // takes tcpOffset.
        val point = Point().apply {
            pose = point0.tcp
            joint = point0.joint
            tcp = point0.tcpOffset
        }
        return point
    }

    /**
     * Parses the embedded JSON into a JsonRootBean. In each entry, index 0 becomes the pose and
     * index 1 becomes the joint values.
     */
    private fun getTestBean(): AddWeldItemParam {
        val json =
            "{\n" + "  \"procedureId\": 30,\n" + "  \"craftParamId\": 1,\n" + "  \"front\": [\n" + "    [\n" + "      0.2931802565266731,\n" + "      0.03514690473481165,\n" + "      0.3190468612894635,\n" + "      3.141589774414917,\n" + "      1.652794062039074e-06,\n" + "      2.07414514222701\n" + "    ],\n" + "    [\n" + "      0.5433841492299234,\n" + "      0.4076411981812784,\n" + "      2.127082282421968,\n" + "      0.1486475681610795,\n" + "      1.570794560087293,\n" + "      0.0400353337929471\n" + "    ],\n" + "    []\n" + "  ],\n" + "  \"back\": [\n" + "    [\n" + "      0.2950573536932466,\n" + "      0.1727110690163621,\n" + "      0.2444606732120506,\n" + "      3.141589459561924,\n" + "      1.803346734338949e-06,\n" + "      2.074145142199168\n" + "    ],\n" + "    [\n" + "      0.8928959232628557,\n" + "      0.1724174682825695,\n" + "      2.223788160797592,\n" + "      0.4805766355990255,\n" + "      1.570793445558485,\n" + "      0.3895471078524337\n" + "    ],\n" + "    []\n" + "  ],\n" + "  \"arcStart\": [\n" + "    [\n" + "      0.1360070871669283,\n" + "      -0.1229551855499318,\n" + "      0.4059667585936451,\n" + "      3.141589459561925,\n" + "      1.803346732853219e-06,\n" + "      2.07414514219917\n" + "    ],\n" + "    [\n" + "      -0.01064828548094943,\n" + "      0.7805086822019232,\n" + "      1.973787895228404,\n" + "      -0.3775134458162002,\n" + "      1.570796326846808,\n" + "      -0.5139971008881032\n" + "    ],\n" + "    []\n" + "  ],\n" + "  \"arcExtinguish\": [\n" + "    [\n" + "      0.2950573536932464,\n" + "      -0.1712950163652309,\n" + "      0.2444606732120505,\n" + "      3.141589459561924,\n" + "      1.80334673437443e-06,\n" + "      2.074145142199169\n" + "    ],\n" + "    [\n" + "      -0.1618800410052184,\n" + "      0.1747341217538883,\n" + "      2.225579925712862,\n" + "      0.4800531032434088,\n" + "      1.570796879445015,\n" + "      -0.6652288564113686\n" + "    ],\n" + "    []\n" + "  ]\n" + "}"
        val testBean = JSONUtil.jsonToBean(
            json, JsonRootBean::class.java
        ) as JsonRootBean
        val addWeldItemParam = AddWeldItemParam()
        run {
            val point = Point()
            point.pose = testBean.front[0]
            point.joint = testBean.front[1]
            addWeldItemParam.front = point
        }

        run {
            val point = Point()
            point.pose = testBean.back[0]
            point.joint = testBean.back[1]
            addWeldItemParam.back = point
        }
        val points = ArrayList<Point>()
        testBean.arcStart.let {
            val point = Point()
            point.pose = it[0]
            point.joint = it[1]
            points.add(point)
        }

        testBean.arcExtinguish.let {
            val point = Point()
            point.pose = it[0]
            point.joint = it[1]
            points.add(point)
        }
        addWeldItemParam.points = points
        return addWeldItemParam
    }

    /**
     * Resets the form to 0, two blank Points and an empty point list, drops the craft edit and
     * clears the selection flags. Callers reopen the form through configNewWeldData or
     * showModifyWeld.
     */
    fun clearData() {
        addWeldState = addWeldState.copy(0, Point(), Point(), emptyList())
        modifyWeldCraftState = null
        selectionList.clear()
    }

    /**
     * Loads an existing item into the form. The item's points are renumbered 1-based, its lengths
     * are copied, its craft is prepared for editing, and the page switches to modify mode.
     */
    fun showModifyWeld(weldItem: WeldItem) {
        val transitionPoints = weldItem.points
        val mergeArcStartAndExtinguishPoint = mergeArcStartAndExtinguishPoint(transitionPoints)
        addWeldState = addWeldState.copy(
            id = weldItem.id,
            front = weldItem.front,
            back = weldItem.back,
            transitionPoints = mergeArcStartAndExtinguishPoint,
        )

        continuousWeldLenState = weldItem.continuousWeldLen
        intervalWeldLenState = weldItem.intervalWeldLen
        updateModifyItem(weldItem)
        showAddWeld = true
        addWeldPageState = ADD_WELD_PAGE_STATE_MODIFY
    }

    fun showModifyWeldCraft(weldItem: WeldItem) {
        // A null craftParamId throws here. A craft missing from the cache shows the placeholder
        // nickname instead.
        val findCraft = CraftListCache.getCraft(weldItem.craftParamId!!)
        val nickname = if (findCraft == null) "未记录" else findCraft.nickname
        weldItem.thicknessAndNickname =  "${weldItem.thickness}($nickname)"
        updateModifyItem(weldItem)
    }

    /**
     * The state is cleared first and then set to the same object after the text fields are
     * refreshed. Without the null step, assigning an equal object would not be seen as a change by
     * Compose's default structural-equality policy.
     */
    fun updateModifyItem(weldItem: WeldItem) {
        modifyWeldCraftState = null
        weldItem.thicknessText = "${weldItem.thickness}"
        weldItem.speedText = "${weldItem.speed}"
        weldItem.currentText = "${weldItem.current}"
        weldItem.voltageText = "${weldItem.voltage}"
        weldItem.enableSwing = weldItem.enableSwing
        weldItem.shapeText = "${weldItem.shape}"
        weldItem.frequencyText = "${weldItem.frequency}"
        weldItem.amplitudeText = "${weldItem.amplitude}"
        weldItem.offCurrentText = "${weldItem.offCurrent}"
        weldItem.offVoltageText = "${weldItem.offVoltage}"
        weldItem.burnBackTimeText = "${weldItem.burnBackTime}"
        weldItem.leftStayText = "${weldItem.leftStay}"
        weldItem.rightStayText = "${weldItem.rightStay}"
        weldItem.thicknessAndNicknameText = weldItem.thicknessAndNickname
        weldItem.burnBackTimeText = "${weldItem.burnBackTime}"
        weldItem.burnBackAttenuationText = "${weldItem.burnBackAttenuation}"
        weldItem.amplitudeText = "${weldItem.amplitude}"
        modifyWeldCraftState = weldItem
    }

    /**
     * Calls the same provider delete as deleteWeldItem, but shows a fixed failure message without
     * server detail.
     */
    fun deleteWeldCraft(weldId: Long) {
        weldProcessProvider.deleteWeldItem(weldId) { response ->
            if (response.isSuccess) {
                refreshWeldList()
            } else {
                ToastUtil.showToast("删除失败")
            }
        }
    }

    /**
     * Switches a weld to the given craft. Success resets the form, closes the editor and reloads
     * the list.
     */
    fun weldToggle(weldId: Long, craftParamId: Long) {
        val weldToggleParams = WeldToggleParams()
        weldToggleParams.id = weldId
        weldToggleParams.craftParamId = craftParamId
        weldProcessProvider.weldToggle(weldToggleParams) {
            if (it.isSuccess) {
                ToastUtil.showToast("修改成功")
                clearData()
                showAddWeld = false
                refreshWeldList()
            } else {
                ToastUtil.showToast("修改失败")
            }
        }
    }

    fun weldProcedureStepNo() {
        weldProcessProvider.weldProcedureStepNo {
            // On failure the old map is kept. On success it is cleared first, so an empty payload
            // leaves it empty.
            if (!it.isSuccess) {
                Logger.e(TAG, "weldProcedureStepNo, 获取程序行数和焊缝列表索引的映射关系失败")
                return@weldProcedureStepNo
            }
            weldProgramNodeMap.clear()
            val weldProgramNodes = it.data
            if (weldProgramNodes.isNullOrEmpty()) {
                Logger.e(TAG, "weldProcedureStepNo, 获取程序行数和焊缝列表索引的映射关系数据为空")
                return@weldProcedureStepNo
            }
            // Every run-line number in a node maps to that node's number. Example: no=2 with
            // points [10, 11] gives {10→2, 11→2}. If two nodes share a line number, the later node
            // wins.
            for (weldProgramNode in weldProgramNodes) {
                val no = weldProgramNode.no
                for (point in weldProgramNode.points) {
                    weldProgramNodeMap[point] = no
                }
            }
            DeviceManager.resetRunLineNumber()
        }
    }

    fun resetWeldCraft(weldItemSrc: WeldItem) {
        // The craft comes from currentCraftId, not from weldItemSrc. Only the id is taken from the
        // source item.
        val craftParamId = currentCraftId
        val craftItem = CraftListCache.getCraft(craftParamId)
        if (craftItem == null) {
            Logger.e(TAG, "resetWeldCraft, craftItem == null, craftParamId=$craftParamId")
            ToastUtil.showToast("该工艺未记录在工艺列表中")
            return
        }
        Logger.i(TAG, "resetWeldCraft, craftItem=$craftItem")
        // Cleared before the new item is built, matching the pattern in updateModifyItem.
        modifyWeldCraftState = null
        val weldItem = WeldItem()
        weldItem.id = weldItemSrc.id
        weldItem.craftParamId = craftParamId

        weldItem.thickness = craftItem.thickness
        weldItem.thicknessText = "${craftItem.thickness}"

        weldItem.type = craftItem.type

        weldItem.speed = craftItem.speed
        weldItem.speedText = "${craftItem.speed}"
        weldItem.current = craftItem.current
        weldItem.currentText = "${craftItem.current}"
        weldItem.voltage = craftItem.voltage
        weldItem.voltageText = "${craftItem.voltage}"
        weldItem.enableSwing = craftItem.enableSwing

        weldItem.shape = craftItem.shape
        weldItem.shapeText = "${craftItem.shape}"
        weldItem.frequency = craftItem.frequency
        weldItem.frequencyText = "${craftItem.frequency}"
        weldItem.amplitude = craftItem.amplitude
        weldItem.amplitudeText = "${craftItem.amplitude}"
        weldItem.offCurrent = craftItem.offCurrent
        weldItem.offCurrentText = "${craftItem.offCurrent}"
        weldItem.offVoltage = craftItem.offVoltage
        weldItem.offVoltageText = "${craftItem.offVoltage}"
        weldItem.burnBackTime = craftItem.burnBackTime
        weldItem.burnBackTimeText = "${craftItem.burnBackTime}"
        weldItem.leftStay = craftItem.leftStay
        weldItem.leftStayText = "${craftItem.leftStay}"
        weldItem.rightStay = craftItem.rightStay
        weldItem.rightStayText = "${craftItem.rightStay}"
        weldItem.burnBackAttenuation = craftItem.burnBackAttenuation
        weldItem.burnBackAttenuationText = "${craftItem.burnBackAttenuation}"
        val nickname = craftItem.nickname
        // The combined label has the form "thickness(nickname)", the same format
        // showModifyWeldCraft builds.
        weldItem.thicknessAndNickname = "${craftItem.thickness}($nickname)"
        weldItem.thicknessAndNicknameText = "${craftItem.thickness}($nickname)"
        modifyWeldCraftState = weldItem
    }

    /**
     * Opening the add form needs welding to be inactive and at least one cached craft. It then
     * resets to two placeholder points, zero weld lengths and add mode.
     */
    fun configNewWeldData() {
        if (DeviceManager.checkIsWelding()) {
            return
        }
        val craftList = CraftListCache.craftList
        if (craftList.isEmpty()) {
            ToastUtil.showToast("请先添加工艺")
            return
        }
        val configDefaultArcStartAndExtinguishPoint = configDefaultArcStartAndExtinguishPoint()
        intervalWeldLenState = 0.0f
        continuousWeldLenState = 0.0f
        addWeldState = addWeldState.copy(transitionPoints = configDefaultArcStartAndExtinguishPoint)
        showAddWeld = true
        addWeldPageState = ADD_WELD_PAGE_STATE_ADD
    }

    fun delTransitionPoints(index: Int) {
        val transitionPoints = ArrayList(addWeldState.transitionPoints)
        // The guard only requires two points before a removal, so a two-point list can drop to
        // one. index must be within range or removeAt throws.
        if (ContainerUtil.getSize(transitionPoints) >= 2) {
            transitionPoints.removeAt(index)
            addWeldState = addWeldState.copy(transitionPoints = transitionPoints)
            selectionList.removeAt(index)
        } else {
            Logger.e(TAG, "delTransitionPoints ContainerUtil.getSize(transitionPoints) < 2")
        }
    }

    // 接收焊接流程行数
    fun subScribeSchedulePosition(lifecycleOwner: LifecycleOwner) {
        // Observes the current run-line number with lifecycleOwner, so updates stop when that
        // owner is destroyed.
        LiveDataBus.get().with(MessageTypeEnumForAuboSdk.RUN_LINE_NUMBER_NOW.type, Int::class.javaPrimitiveType!!)
            .observe(lifecycleOwner, Observer<Int> {
                if (weldProgramNodeMap.containsKey(it)) {
                    val schedulePosition = weldProgramNodeMap[it]!!
                    val weldListInfo = weldProcessState.weldList
                    val index = schedulePosition - 1
                    if (index < 0 || index >= weldListInfo.size) {
                        Logger.e(
                            TAG,
                            "subScribeSchedulePosition, schedulePosition:$schedulePosition, schedulePosition not in weld list"
                        )
                        // An out-of-range position sets realPosition to -1 and leaves the schedule
                        // item and the welding flag as they were.
                        realPosition = -1;
                        return@Observer
                    }
                    val filter = weldListInfo[index]
                    weldScheduleInfoState = weldScheduleInfoState.copy(currentItem = filter)
                    DeviceManager.setIsWelding(true)
                    realPosition = index;
                } else {
                    // A line number with no mapping clears the current item and marks welding off.
                    // realPosition keeps its last value.
                    weldScheduleInfoState = weldScheduleInfoState.copy(currentItem = WeldItem())
                    DeviceManager.setIsWelding(false)
                }
            })
    }

    fun isModifyWeld(): Boolean {
        return addWeldPageState == ADD_WELD_PAGE_STATE_MODIFY
    }

     fun postPointsToServer(
        pointType: Int,
        idx: Int,
        list: Point,
        onSingularityAppears: (Boolean?, Boolean) -> Unit
    ) {
        // The points list is attached to the request before it is filled, so all the adds below
        // end up in stepReachedParams.points.
        val stepReachedParams = StepReachedParams()
        val points = ArrayList<Point>().apply {
            stepReachedParams.points = this
        }
        // The path is ordered front, valid transition points, then back. For FRONT the new point
        // replaces the stored front. Invalid front or back points are simply left out.
        if (pointType == POINT_TYPE_FRONT) {
            points.add(list)
            points.addAll(
                addWeldState.transitionPoints
                    .filter { it.isValidPoint() }
                    .toList()
            )
            addWeldState.back.let {
                if (it.isValidPoint()) {
                    points.add(it)
                }
            }
        } else if (pointType == POINT_TYPE_BACK) {
            val transitionPoints = addWeldState.transitionPoints
            addWeldState.front.let {
                if (it.isValidPoint()) {
                    points.add(it)
                }
            }
            points.addAll(
                transitionPoints
                    .filter { it.isValidPoint() }
                    .toList()
            )
            points.add(list)
        } else {
            addWeldState.front.let {
                if (it.isValidPoint()) {
                    points.add(it)
                }
            }
            // For a middle point, a copy with the new point at idx is used, so the form is not
            // changed here. With front F, points [A, B, C] and idx 1, the path sent is F, A, new,
            // C, back.
            val transitionPoints = ArrayList(addWeldState.transitionPoints)
            transitionPoints[idx] = list
            points.addAll(
                transitionPoints
                    .filter { it.isValidPoint() }
                    .toList()
            )
            addWeldState.back.let {
                if (it.isValidPoint()) {
                    points.add(it)
                }
            }
        }
        weldProcessProvider.weldStepSetTcp(stepReachedParams, onSingularityAppears)
    }

    fun checkStoppedState(callbackCanInvoke: () -> Unit) {
        // The false argument is passed through to weldRobotState. CheckStoppedStateCallback
        // decides whether callbackCanInvoke runs.
        weldProcessProvider.weldRobotState(false, CheckStoppedStateCallback(callbackCanInvoke))
    }

    fun getNowWeldingState(callback: (String) -> Unit) {
        weldProcessProvider.getWeldingState(GetWeldingStateResponseHandler(callback))
    }

    private lateinit var jobLoopWeldingState: Job
    fun loopWeldingState() {
        // 启动定时查询任务
        jobLoopWeldingState = default {
            flow<Int> { emitWeldingCountdown() }.onStart {
                LoopWeldingStateOnStart()
            }.onCompletion {
                LoopWeldingStateOnCompletion(it)
            }.catch {
                LoopWeldingStateOnCatch(it)
            }.collect(LoopWeldingStateCollector(this@WeldProcessViewModel))
        }
    }

    fun stopLoopWeldingState() {
        // Guards the lateinit field, so calling stop before any loop was started does nothing
        // instead of throwing.
        if (this::jobLoopWeldingState.isInitialized) {
            jobLoopWeldingState.cancel()
        }
    }

    /**
     * Starts as null until getweldProcedureCurrentID receives non-null data.
     */
    private val _procedureIdInfo = MutableStateFlow<ProcedureIdInfo?>(null)
    val procedureIdInfoStateFlow: StateFlow<ProcedureIdInfo?> = _procedureIdInfo

    fun setShowRunningErrorListener() {
        DeviceManager.setShowRunningErrorListener {
            // Copies the errors into a new state object so the UI sees each error report.
            robotRunningErrorList = robotRunningErrorList.copy(
                errorList = it
            )
        }
    }

    var isShowWeldUnreachableDialog by mutableStateOf(false)

    fun increaseDismissSingularityDialogCount() {
        // Once the count reaches the number of listed errors, the list is emptied and the count
        // restarts. With three errors, the third dismissal clears them.
        dismissSingularityDialogCount++
        if (dismissSingularityDialogCount == singularityErrorList.errorList.size) {
            singularityErrorList = singularityErrorList.copy(
                errorList = emptyList()
            )
            dismissSingularityDialogCount = 0
        }
    }

    /**
     * Always sets the IO over the provider, with no version check and no heartbeat.
     */
    fun weldMachineSwitch(status: Boolean) {
        Logger.d(TAG, "wireFeed, status:$status")
        weldProcessProvider.setIo(
            JsonRpcCmdIdxEnum.WELD_MACHINE_SWITCH_PORT.value,
            status,
            WeldMachineSwitchResultHandler(status)
        )
    }

    fun wireFeed(status: Boolean) {
        Logger.d(TAG, "送丝, status:$status")
        val supportSetIoByHttp =
            SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportSetIoByHttp() == true
        // Older controller versions get a WebSocket command instead: 1 to switch on, 2 to switch
        // off. No heartbeat is started on that path.
        if (!supportSetIoByHttp) {
            Logger.e(
                TAG,
                "送丝, SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportSetIoByHttp() != true"
            )
            DeviceConnectManager.getInstance().send(
                WsCmd(
                    MsgRobotTypeEnum.ARM_WIRE,
                    if (status) 1 else 2,
                    null
                )
            )
            return
        }

        weldProcessProvider.setIo(
            JsonRpcCmdIdxEnum.WIRE_FEED_PORT.value,
            status,
            WireFeedCallback(status)
        )
        // Toggles the heartbeat on each call whatever status is. The first call starts it, the
        // next call stops it.
        pingIO("送丝")
    }

    // 开始或停止持续发送 IO 心跳包
    private fun pingIO(methodName: String) {
        // A null helper starts a heartbeat that sends the current time in milliseconds on each
        // tick. A non-null helper is stopped and dropped.
        when (continueSendCmdHelper) {
            null -> {
                continueSendCmdHelper = ContinueSendCmdHelper {
                    val currentTimeMillis = System.currentTimeMillis().toString()
                    weldProcessProvider.ioPing(currentTimeMillis, PingIoResultHandler(methodName))
                }
                continueSendCmdHelper!!.start()
            }
            else -> {
                continueSendCmdHelper!!.stop()
                continueSendCmdHelper = null
            }
        }
    }

    fun drawing(status: Boolean) {
        Logger.d(TAG, "退丝, status:$status")
        val supportSetIoByHttp =
            SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportSetIoByHttp() == true
        // Same version fallback as wireFeed, using the ARM_SNAG command.
        if (!supportSetIoByHttp) {
            Logger.e(
                TAG,
                "退丝, SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportSetIoByHttp() != true"
            )
            DeviceConnectManager.getInstance().send(
                WsCmd(
                    MsgRobotTypeEnum.ARM_SNAG,
                    if (status) 1 else 2,
                    null
                )
            )
            return
        }

        // The request goes to the drawing port. The heartbeat toggle right after follows the same
        // start/stop rule as wireFeed.
        weldProcessProvider.setIo(JsonRpcCmdIdxEnum.DRAWING_PORT.value, status, DrawingResponseHandler(status))

        pingIO("退丝")
    }

    fun airSupplyPort(status: Boolean) {
        Logger.d(TAG, "汽检, status:$status")
        val supportSetIoByHttp =
            SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportSetIoByHttp() == true
        // Same version fallback as wireFeed, using the ARM_STEAM_INSPECTION command.
        if (!supportSetIoByHttp) {
            Logger.e(
                TAG,
                "汽检, SettingInfoCacher.getInstance().settingInfo?.arcsVersion?.supportSetIoByHttp() != true"
            )
            DeviceConnectManager.getInstance().send(
                WsCmd(
                    MsgRobotTypeEnum.ARM_STEAM_INSPECTION,
                    if (status) 1 else 2,
                    null
                )
            )
            return
        }

        weldProcessProvider.setIo(
            JsonRpcCmdIdxEnum.AIR_SUPPLY_PORT.value,
            status,
            AirSupplyPortResponseHandler(status)
        )

        // Shares the single heartbeat helper with wireFeed and drawing. A call from any of them
        // flips the one shared on/off state.
        pingIO("汽检")
    }
}
