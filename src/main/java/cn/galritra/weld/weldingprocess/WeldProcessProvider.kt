/*
 * Wraps the device HTTP repository for one welding procedure. It caches the current procedure in
 * procedureIdInfo and publishes that procedure's weld list through weldListFlow. refreshWeldList
 * fetches the current procedure. If the procedure's creation time fails the same-day check, it
 * clears the welds and calls itself again; otherwise it caches the procedure and loads its welds
 * into the flow. Adding a weld and modifying its craft both need a procedure id, so when none is
 * cached they fetch the current procedure first. Most other methods pass the caller's callback
 * straight to the repository, and weldRobotState gates an action on the robot's welding state.
 */
package cn.galritra.weld.weldingprocess

import cn.galritra.common.extensions.main
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.TimeDateUtil
import cn.galritra.common.utils.ToastUtil
import cn.galritra.network.entity.ApiResponse
import cn.galritra.weld.models.WeldingState
import cn.galritra.weld.network.DeviceHttpRepository
import cn.galritra.weld.network.bean.AddWeldItemParam
import cn.galritra.weld.network.bean.BaseWeldInfo
import cn.galritra.weld.network.bean.JointLimitBean
import cn.galritra.weld.network.bean.ModifyWeldItemCraftParam
import cn.galritra.weld.network.bean.ModifyWeldItemParam
import cn.galritra.weld.network.bean.ProcedureIdInfo
import cn.galritra.weld.network.bean.ProcedureStepNo
import cn.galritra.weld.network.bean.ReachabilityParamEnum
import cn.galritra.weld.network.bean.StepReachedParams
import cn.galritra.weld.network.bean.WeldClearCmdResponse
import cn.galritra.weld.network.bean.WeldItem
import cn.galritra.weld.network.bean.WeldPointsInfoItem
import cn.galritra.weld.network.bean.WeldToggleParams

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

class WeldProcessProvider {

    private var jobLoopWeldingState: Job? = null
    val TAG = "WeldProcessProvider"
    /**
     * Starts empty. It is only emitted to inside main blocks: with the server's welds, or with an
     * empty list whenever a procedure or weld fetch returns no data.
     */
    val weldListFlow = MutableStateFlow<List<WeldItem>>(emptyList())
    /**
     * Cached current procedure. It is set by refreshWeldList, addWeldItem and weldStepModifyCraft,
     * and cleared by deleteWeldItems. deleteWeldItem and weldStepModify only check that it is
     * non-null and never read its id.
     */
    var procedureIdInfo: ProcedureIdInfo? = null
    val deviceHttpRepository = DeviceHttpRepository()

    /**
     * Each call can chain further calls. Clearing sets procedureIdInfo to null, and on success the
     * method runs again, so the loop only stops once the fetched procedure passes isSameDay or a
     * clear fails.
     */
    fun refreshWeldList() {
        deviceHttpRepository.weldProcedureCurrent {
            it.data?.let {
                Logger.i("it.data $it")
                val createTime = it.createTime
                // The welds are cleared when TimeDateUtil.isSameDay returns false for the
                // procedure's createTime.
                if (!TimeDateUtil.isSameDay(createTime)) {
                    deleteWeldItems { result ->
                        if (result.isSuccess) {
                            refreshWeldList()
                        } else {
                            ToastUtil.showToast("清空失败")
                        }
                    }
                    // Leaves before caching the procedure, so getWelds never runs for the
                    // procedure that was just cleared. The recursive call loads the list instead.
                    return@weldProcedureCurrent
                }
                procedureIdInfo = it
                getWelds()
            } ?: run {
                Logger.e(
                    TAG,
                    "deviceHttpRepository.weldProcedureCurrent failed, message: ${it.message}",
                    it.error
                )
                // Emitting an empty list on a failed fetch makes observers drop any stale welds
                // rather than keep the old list.
                main {
                    weldListFlow.emit(emptyList())
                }
            }
        }
    }

    fun getweldProcedureCurrent(callback: (ApiResponse<ProcedureIdInfo>) -> Unit) {
        deviceHttpRepository.weldProcedureCurrent(callback)
    }

    /**
     * Requires procedureIdInfo to be set. Its only caller assigns it right before the call.
     */
    private fun getWelds() {
        deviceHttpRepository.getWelds(procedureIdInfo!!.id) {
            Logger.v("ProcessManagementProvider", "getWelds, data:${it.data}")
            main {
                it.data?.let {
                    weldListFlow.emit(it)
                } ?: run {
                    weldListFlow.emit(emptyList())
                }
            }
        }
    }

    /**
     * Writes the procedure id into the caller's weldItem before sending it. If fetching the
     * current procedure fails, callback is never invoked and the weld list is emptied instead.
     */
    fun addWeldItem(
        weldItem: AddWeldItemParam,
        callback: (ApiResponse<Void>) -> Unit
    ) {
        procedureIdInfo?.run {
            weldItem.procedureId = id
            deviceHttpRepository.weldStepAdd(weldItem, callback)
        } ?: run {
            //向上提交焊缝的时候没有焊接项目id
            Logger.e(TAG, "addWeldItem, procedureIdInfo == null")
            deviceHttpRepository.weldProcedureCurrent {
                it.data?.let {
                    procedureIdInfo = it
                    weldItem.procedureId = procedureIdInfo!!.id
                    deviceHttpRepository.weldStepAdd(weldItem, callback)
                } ?: run {
                    Logger.e(
                        TAG,
                        "deviceHttpRepository.weldProcedureCurrent failed, message: ${it.message}",
                        it.error
                    )
                    main {
                        weldListFlow.emit(emptyList())
                    }
                }
            }
        }

    }

    /**
     * When no procedure is cached, the removal request is not sent and callback is never called,
     * so callers waiting on it get no response.
     */
    fun deleteWeldItem(weldId: Long, callback: (ApiResponse<Void>) -> Unit) {
        procedureIdInfo?.run {
            deviceHttpRepository.weldStepRemove(weldId, callback)
        } ?: run {
            Logger.e(TAG, "deleteWeldItem, procedureIdInfo == null")
        }
    }

    /**
     * Forwards straight to the repository and does not check for a cached procedure.
     */
    fun weldToggle(toggleParams: WeldToggleParams, callback: (ApiResponse<Void>) -> Unit) {
        deviceHttpRepository.weldToggle(toggleParams, callback)
    }

    fun weldStepModify(
        weldItem: ModifyWeldItemParam,
        callback: (ApiResponse<WeldItem>) -> Unit
    ) {
        // As in deleteWeldItem, nothing is sent and callback is not called when procedureIdInfo is
        // null.
        procedureIdInfo?.run {
            deviceHttpRepository.weldStepModify(weldItem, callback)
        } ?: run {
            Logger.e(TAG, "weldStepModify, procedureIdInfo == null")
        }
    }

    fun weldStepModifyCraft(
        weldItem: ModifyWeldItemCraftParam,
        callback: (ApiResponse<WeldItem>) -> Unit
    ) {
        Logger.i(TAG, "weldStepModifyCraft, procedureIdInfo == ${procedureIdInfo}")
        // A cached procedure with id 0 counts as missing. For example, procedureIdInfo with id 0
        // skips to the fetch branch, and the request is sent with the freshly fetched id.
        procedureIdInfo?.takeIf {
            it.id != 0
        }?.run {
            weldItem.procedureId = procedureIdInfo!!.id
            deviceHttpRepository.weldStepModifyCraft(weldItem, callback)
        } ?: run {
            deviceHttpRepository.weldProcedureCurrent {
                it.data?.let {
                    procedureIdInfo = it
                    weldItem.procedureId = procedureIdInfo!!.id
                    deviceHttpRepository.weldStepModifyCraft(weldItem, callback)
                } ?: run {
                    Logger.e(
                        TAG,
                        "weldStepModifyCraft, deviceHttpRepository.weldProcedureCurrent failed, message: ${it.message}",
                        it.error
                    )
                }
            }
        }
    }

    /**
     * The cache is cleared before the clear request completes and whatever its result, so a failed
     * clear still leaves procedureIdInfo null.
     */
    fun deleteWeldItems(callback: (ApiResponse<WeldClearCmdResponse>) -> Unit) {
        procedureIdInfo = null
        deviceHttpRepository.weldClear(callback)
    }

    fun weldSimulation(callback: (ApiResponse<Any>) -> Unit) {
        deviceHttpRepository.weldSimulation(callback)
    }

    fun weldSingleSimulation(param: BaseWeldInfo, callback: (ApiResponse<Void>) -> Unit) {
        deviceHttpRepository.weldSingleSimulation(param, callback)
    }

    fun weldStart(callback: (ApiResponse<String>) -> Unit) {
        deviceHttpRepository.weldStart(callback)
    }

    fun weldPause(callback: (ApiResponse<Void>) -> Unit) {
        deviceHttpRepository.weldPause(callback)
    }

    fun weldResume(callback: (ApiResponse<Void>) -> Unit) {
        deviceHttpRepository.weldResume(callback)
    }

    fun weldStepTeach(callback: (ApiResponse<Void>) -> Unit) {
        deviceHttpRepository.weldStepTeach(callback)
    }

    fun weldProcedureStepNo(callback: (ApiResponse<List<ProcedureStepNo>>) -> Unit) {
        deviceHttpRepository.weldProcedureStepNo(callback)
    }

    /**
     * The TCP is set first, and the step-reached check runs only if that succeeds. The first
     * argument of onSingularityAppears is the raw reached value: null when setting the TCP fails,
     * and possibly null on a failed check. The second argument is true only when the check
     * succeeded and returned true; that case also shows a toast.
     */
    fun weldStepSetTcp(param: StepReachedParams, onSingularityAppears: (Boolean?, Boolean) -> Unit) {
        deviceHttpRepository.weldStepSetTcp {
            if (it.isSuccess == true) {
                Logger.d(TAG, "weldStepSetTcp success")
                weldStepReached(param) { reached->
                    if (reached.isSuccess) {
                        val isEqual = reached.data == true
                        onSingularityAppears.invoke(reached.data, isEqual)
                        if (isEqual) {
                            ToastUtil.showToast("更新成功")
                        }
                    } else {
                        onSingularityAppears.invoke(reached.data, false)
                    }
                }
            } else {
                onSingularityAppears.invoke(null, false)
                Logger.e(TAG, "weldStepSetTcp failed")
            }
        }
    }
    private fun weldStepReached(param: StepReachedParams, callback: (ApiResponse<Boolean>) -> Unit) {
        deviceHttpRepository.weldStepReached(param, callback);
    }

    fun weldFreeDrive(callback: (ApiResponse<Boolean>) -> Unit) {
        deviceHttpRepository.weldFreeDrive(callback)
    }

    /**
     * With checkPauseState true, callbackCanInvoke runs only when the state equals
     * WeldingState.STOPPED's value. With checkPauseState false, it runs unless the state equals
     * RUNNING's value. So a state that is neither value blocks the action by default but passes
     * when the flag is false. A blocked action or a failed request shows a toast and never calls
     * back.
     */
    fun weldRobotState(checkPauseState: Boolean = true, callbackCanInvoke: () -> Unit) {
        deviceHttpRepository.weldRobotState {
            if (it.isSuccess) {
                val data = it.data
                if (checkPauseState) {
                    if (WeldingState.STOPPED.value == data) {
                        callbackCanInvoke.invoke()
                    } else {
                        ToastUtil.showToast("正在焊接，无法执行")
                    }
                } else {
                    if (WeldingState.RUNNING.value == data) {
                        ToastUtil.showToast("正在焊接，无法执行")
                    } else {
                        callbackCanInvoke.invoke()
                    }
                }
            } else {
                // The toast uses message_cn and falls back to message when message_cn is null or
                // empty.
                if (it.message_cn.isNullOrEmpty()) {
                    ToastUtil.showToast("获取焊缝执行状态失败，${it.message}")
                } else {
                    ToastUtil.showToast("获取焊缝执行状态失败，${it.message_cn}")
                }
            }
        }
    }

    /**
     * Returns the raw state response, without the gating or toasts that weldRobotState adds.
     */
    fun getWeldingState(callback: (ApiResponse<String>) -> Unit) {
        deviceHttpRepository.weldRobotState(callback);
    }


    fun weldReachability(
        reachabilityParam: ReachabilityParamEnum,
        callback: (ApiResponse<List<String>>) -> Unit
    ) {
        deviceHttpRepository.weldReachability(reachabilityParam, callback)
    }


    fun weldReachability2(
        reachabilityParam: ReachabilityParamEnum,
        callback: (ApiResponse<List<WeldPointsInfoItem>>) -> Unit
    ) {
        deviceHttpRepository.weldReachability2(reachabilityParam, callback)
    }

    fun setIo(idx: Int, status: Boolean, callback: (ApiResponse<Void>) -> Unit) {
        deviceHttpRepository.setIo(idx, status, callback)
    }

    fun ioPing(timestamp: String, callback: (ApiResponse<String>) -> Unit) {
        deviceHttpRepository.ioPing(timestamp, callback)
    }

    /**
     * Always fetches the current procedure rather than using procedureIdInfo, and does not update
     * the cache. If the fetch fails, the failure is only logged and callback is never invoked.
     */
    fun teachTime(teachTime: Long, callback: (ApiResponse<Void>) -> Unit) {
        deviceHttpRepository.weldProcedureCurrent {
            if (!it.isSuccess) {
                Logger.e(TAG, "teachTime, deviceHttpRepository.weldProcedureCurrent failed")
                return@weldProcedureCurrent
            }
            deviceHttpRepository.teachTime(it.data!!.id, teachTime, callback)
        }
    }

    fun getJonintLimitList(callback: (ApiResponse<JointLimitBean>) -> Unit) {
        deviceHttpRepository.getJointLimit(callback)
    }

}
