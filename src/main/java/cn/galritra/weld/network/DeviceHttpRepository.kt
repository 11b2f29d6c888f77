/*
 * Runs each device HTTP call in one fixed pattern: the request is made inside an io block through
 * executeHttp, inherited from BaseRepository, and the resulting ApiResponse is passed to the
 * caller's callback inside a main block. Each request is built in one of two ways. One way is a
 * small invokable object constructed with this repository, such as GetCraftsResponseFetcher. The
 * other is a helper called with this repository as receiver, such as fetchWelds or
 * callback.notifyCraftCreated; none of these helpers is defined in this class. The repository
 * holds no state besides the service property, so its calls need no particular order.
 */
package cn.galritra.weld.network

import cn.galritra.common.Constant
import cn.galritra.common.extensions.io
import cn.galritra.common.extensions.main
import cn.galritra.common.log.Logger
import cn.galritra.common.utils.AppUtil
import cn.galritra.network.base.BaseRepository
import cn.galritra.network.entity.ApiResponse
import cn.galritra.util.GsonUtil
import cn.galritra.util.PreferenceUtils
import cn.galritra.weld.network.bean.AddWeldItemParam
import cn.galritra.weld.network.bean.BaseWeldInfo
import cn.galritra.weld.network.bean.CraftDefaultList
import cn.galritra.weld.network.bean.CraftItem
import cn.galritra.weld.network.bean.CraftRecycleItem
import cn.galritra.weld.network.bean.JointLimitBean
import cn.galritra.weld.network.bean.ModifyWeldItemCraftParam
import cn.galritra.weld.network.bean.ModifyWeldItemParam
import cn.galritra.weld.network.bean.PermissionCreateParam
import cn.galritra.weld.network.bean.PermissionModifyResponse
import cn.galritra.weld.network.bean.PermissionVerifyType
import cn.galritra.weld.network.bean.PermissonDefault
import cn.galritra.weld.network.bean.ProcedureIdInfo
import cn.galritra.weld.network.bean.ProcedureStepNo
import cn.galritra.weld.network.bean.ReachabilityParamEnum
import cn.galritra.weld.network.bean.ResumeCraftRecycleItemID
import cn.galritra.weld.network.bean.SetCraftDefaultBean
import cn.galritra.weld.network.bean.SetTimeBean
import cn.galritra.weld.network.bean.SettingInfo
import cn.galritra.weld.network.bean.StepReachedParams
import cn.galritra.weld.network.bean.ThoroughDeleteCraft
import cn.galritra.weld.network.bean.VersionInfo
import cn.galritra.weld.network.bean.WeldClearCmdResponse
import cn.galritra.weld.network.bean.WeldItem
import cn.galritra.weld.network.bean.WeldPointsInfoItem
import cn.galritra.weld.network.bean.WeldToggleParams
import kotlin.jvm.internal.Ref

/**
 * JvmSuppressWildcards stops Kotlin from emitting wildcard types such as Function1<? super
 * ApiResponse<...>, Unit> in the JVM signatures, so Java callers see the callback and list types
 * exactly as written here.
 */
@JvmSuppressWildcards
class DeviceHttpRepository : BaseRepository() {
    /**
     * Read from RetrofitClient on every use, so a changed base URL reaches every repository.
     */
    internal val service: ApiService
        get() = ServiceGetter()

    /**
     * Expression-bodied, so the caller gets back whatever io returns. The fetcher object receives
     * only this repository, and its result goes to the callback object without being changed here.
     */
    fun getCrafts(
        callback: (response: ApiResponse<List<CraftItem>>) -> Unit
    ) = io {
        val res = executeHttp { GetCraftsResponseFetcher(this@DeviceHttpRepository)() }
        main { GetCraftsCallback(callback, res)() }
    }

    /**
     * Void means the response carries no payload type; the caller can only inspect the ApiResponse
     * envelope.
     */
    fun restoreDelCrafts(
        callback: (response: ApiResponse<Void>) -> Unit
    ) = io {
        val res = executeHttp { RestoreDelCraftsRequest(this@DeviceHttpRepository)() }
        main { RestoreDelCraftsCallback(callback, res)() }
    }

    /**
     * The new name is carried as the String payload of the response; nothing here checks it or
     * alters it.
     */
    fun getNewCraftName(callback: (response: ApiResponse<String>) -> Unit) = io {
        val res = executeHttp { GetNewCraftNameResponseFetcher(this@DeviceHttpRepository)() }
        main { GetNewCraftNameCallback(callback, res)() }
    }

    /**
     * Block-bodied, unlike most methods here, so it returns Unit instead of io's result. The whole
     * craftItem is serialised to JSON by GsonUtil and logged on the calling side before the io
     * block is entered.
     */
    fun createCraft(craftItem: CraftItem, callback: (response: ApiResponse<Void>) -> Unit) {
        Logger.v("DeviceHttpRepository", "createCraft craftItem:${GsonUtil.toJson(craftItem)}")
        io {
            // requestCreateCraft and notifyCraftCreated are called with this repository and the
            // callback as receivers; they are resolved outside this class.
            val res = executeHttp { requestCreateCraft(craftItem) }
            main { callback.notifyCraftCreated(res) }
        }
    }

    fun editCraft(craftItem: CraftItem, callback: (response: ApiResponse<Void>) -> Unit) {
        Logger.v("DeviceHttpRepository", "createCraft craftItem:${GsonUtil.toJson(craftItem)}")
        io {
            // Same shape as createCraft, but the craft goes to requestEditCraft and the result
            // goes to notifyCraftEdited.
            val res = executeHttp { requestEditCraft(craftItem) }
            main { callback.notifyCraftEdited(res) }
        }
    }

    /**
     * The delete parameter is passed into the request object's constructor together with this
     * repository, and it is not inspected here.
     */
    fun removeCraft(
        deleteCraftParam: CraftItem.DeleteCraftParam,
        callback: (response: ApiResponse<Void>) -> Unit
    ) = io {
        val res = executeHttp { RemoveCraftRequest(this@DeviceHttpRepository, deleteCraftParam)() }
        main { RemoveCraftCallback(callback, res)() }
    }

    /**
     * Returns the current procedure as a ProcedureIdInfo payload, delivered through its own
     * callback object.
     */
    fun weldProcedureCurrent(
        callback: (response: ApiResponse<ProcedureIdInfo>) -> Unit
    ) = io {
        val res = executeHttp { WeldProcedureCurrentApiResponse(this@DeviceHttpRepository)() }
        main { WeldProcedureCurrentCallback(callback, res)() }
    }

    /**
     * 获取工艺的焊接项列表
     * @param id 工艺ID
     * @param callback 回调函数，携带返回结果
     */
    fun getWelds(
        id: Int,
        callback: (response: ApiResponse<List<WeldItem>>) -> Unit
    ) = io {
        // The craft id is forwarded unchanged. Zero or negative ids are not rejected here; they
        // reach fetchWelds as given.
        val res = executeHttp { fetchWelds(id) }
        main { deliverWelds(callback, res) }
    }

    /**
     * Unlike every other method, this one calls neither executeHttp nor main. The callback is
     * handed straight to SaveToLocalTask along with ip and tableName, so that task decides when
     * the callback runs and in which context.
     */
    fun saveToLocal(
        ip: String,
        tableName: String,
        callback: (response: ApiResponse<List<CraftItem>>) -> Unit
    ) = io {
        SaveToLocalTask(ip, this@DeviceHttpRepository, tableName, callback)()
    }

    fun checkVersion(
        callback: (response: ApiResponse<VersionInfo>) -> Unit
    ) {
        // The preference is read synchronously on the caller's side, before io starts, and it
        // defaults to true when no value is stored. A change made after this call therefore does
        // not affect a request that is already queued.
        val isUseReleaseUrl = PreferenceUtils.getSettingBoolean(
            AppUtil.getApp(),
            Constant.IS_USE_RELEASE_URL,
            true
        )
        io {
            // The flag is boxed in a kotlin.jvm.internal Ref.BooleanRef for requestVersionInfo.
            // For example, with the preference unset, element becomes true.
            val res = executeHttp { requestVersionInfo(Ref.BooleanRef().apply { element = isUseReleaseUrl }) }
            main { callback.notifyVersionResult(res) }
        }
    }

    /**
     * 获取配置参数
     */
    fun getSetting(callback: (response: ApiResponse<SettingInfo>) -> Unit) = io {
        val res = executeHttp { GetSettingResponseFetcher(this@DeviceHttpRepository)() }
        main { GetSettingCallback(callback, res)() }
    }

    /**
     * 保存配置参数
     */
    fun postSettings(settingInfo: SettingInfo, callback: (response: ApiResponse<Void>) -> Unit) = io {
        // The settingInfo object is passed by reference, not copied, so changes made to it by the
        // caller before the request runs may be visible to the request.
        val res = executeHttp { postSettingsApiResponse(settingInfo) }
        main { postSettingsCallback(callback, res) }
    }

    /**
     * 获取权限设置
     */
    fun permissionDefault(callback: (response: ApiResponse<PermissonDefault>) -> Unit) = io {
        // The permission defaults arrive as a PermissonDefault payload; permissionVerify below
        // returns the same type.
        val res = executeHttp { fetchPermissionDefault() }
        main { deliverPermissionDefault(callback, res) }
    }

    /**
     * 获取板厚设置
     */
    fun weldCraftThickness(callback: (response: ApiResponse<List<Int>>) -> Unit) = io {
        // The thicknesses are delivered as a List<Int>. An empty list would be passed on as-is,
        // since no check happens here.
        val res = executeHttp { WeldCraftThicknessApiResponse(this@DeviceHttpRepository)() }
        main { WeldCraftThicknessCallback(callback, res)() }
    }

    /**
     * 校验权限
     */
    fun permissionVerify(
        psw: String,
        type: PermissionVerifyType,
        callback: (response: ApiResponse<PermissonDefault>) -> Unit
    ) = io {
        // psw and type are forwarded without validation. permissionReset and permissionModify take
        // the same pair and differ only in the payload type returned: PermissonDefault here, Void
        // for reset, and PermissionModifyResponse for modify.
        val res = executeHttp { permissionVerifyApiResponse(psw, type) }
        main { permissionVerifyCallback(callback, res) }
    }

    /**
     * 重置权限角色
     */
    fun permissionReset(
        psw: String,
        type: PermissionVerifyType,
        callback: (response: ApiResponse<Void>) -> Unit
    ) = io {
        val res = executeHttp { permissionResetApiResponse(psw, type) }
        main { permissionResetCallback(callback, res) }
    }

    /**
     * 修改权限密码
     */
    fun permissionModify(
        psw: String,
        type: PermissionVerifyType,
        callback: (response: ApiResponse<PermissionModifyResponse>) -> Unit
    ) = io {
        val res = executeHttp { permissionModifyApiResponse(psw, type) }
        main { permissionModifyCallback(callback, res) }
    }

    /**
     * 创建权限码
     */
    fun permissionCreate(permissionCreateParam: PermissionCreateParam, callback: (response: ApiResponse<Void>) -> Unit) = io {
        // The whole PermissionCreateParam goes to fetchPermissionCreate, and the reply carries no
        // payload type.
        val res = executeHttp { fetchPermissionCreate(permissionCreateParam) }
        main { deliverPermissionCreate(callback, res) }
    }


    /**
     * 添加焊接项
     */
    fun weldStepAdd(weldItem: AddWeldItemParam, callback: (response: ApiResponse<Void>) -> Unit) =
        io {
            // The AddWeldItemParam is sent as given, and success is reported only through the
            // ApiResponse envelope.
            val res = executeHttp { weldStepAddResponse(weldItem) }
            main { weldStepAddCallback(callback, res) }
        }

    /**
     * 删除焊接项
     */
    fun weldStepRemove(weldId: Long, callback: (response: ApiResponse<Void>) -> Unit) = io {
        // Weld ids are Long here, while craft ids in getWelds and teachTime are Int. The callback
        // is used as the receiver of weldStepRemoveCallback.
        val res = executeHttp { weldStepRemoveApiResponse(weldId) }
        main { callback.weldStepRemoveCallback(res) }
    }

    /**
     * 修改焊接项(多层校对)
     */
    fun weldStepModify(
        weldItem: ModifyWeldItemParam,
        callback: (response: ApiResponse<WeldItem>) -> Unit
    ) = io {
        // Both modify variants return the updated WeldItem, but this one takes ModifyWeldItemParam
        // and weldStepModifyCraft takes ModifyWeldItemCraftParam, and each uses a different
        // request helper.
        val res = executeHttp { weldStepModifyApiResponse(weldItem) }
        main { weldStepModifyCallback(callback, res) }
    }

    /**
     * 修改焊接项(工艺版)
     */
    fun weldStepModifyCraft(
        weldItem: ModifyWeldItemCraftParam,
        callback: (response: ApiResponse<WeldItem>) -> Unit
    ) = io {
        val res = executeHttp { weldStepModifyCraftApiResponse(weldItem) }
        main { callback.weldStepModifyCraftCallback(res) }
    }

    /**
     * 多层校对清除焊点
     */
    fun weldClear(callback: (response: ApiResponse<WeldClearCmdResponse>) -> Unit) = io {
        // The clear command's reply is typed as WeldClearCmdResponse rather than Void.
        val res = executeHttp { WeldClearApiResponse(this@DeviceHttpRepository)() }
        main { WeldClearCallback(callback, res)() }
    }

    /**
     * 仿真
     */
    fun weldSimulation(callback: (response: ApiResponse<Any>) -> Unit) = io {
        // The payload is typed Any, so callers must check or cast it themselves.
        val res = executeHttp { weldSimulationResponse() }
        main { weldSimulationCallback(callback, res) }
    }

    /**
     * 单条仿真
     */
    fun weldSingleSimulation(param: BaseWeldInfo, callback: (response: ApiResponse<Void>) -> Unit) = io {
        // Takes a single BaseWeldInfo as its parameter, unlike weldSimulation, which takes none;
        // the reply carries no payload type.
        val res = executeHttp { weldSingleSimulationResponse(param) }
        main { weldSingleSimulationCallback(callback, res) }
    }

    /**
     * 焊接开始
     */
    fun weldStart(callback: (response: ApiResponse<String>) -> Unit) = io {
        // Unlike pause, stop and resume, start is typed to deliver a String payload.
        val res = executeHttp { weldStartResponse() }
        main { weldStartCallback(callback, res) }
    }

    /**
     * 焊接暂停
     */
    fun weldPause(callback: (response: ApiResponse<Void>) -> Unit) = io {
        val res = executeHttp { WeldPauseApiResponse(this@DeviceHttpRepository)() }
        main { WeldPauseCallback(callback, res)() }
    }

    /**
     * 焊接停止
     */
    fun weldStop(callback: (response: ApiResponse<Void>) -> Unit) = io {
        val res = executeHttp { weldStopApiResponse() }
        main { weldStopCallback(callback, res) }
    }

    /**
     * 焊接继续
     */
    fun weldResume(callback: (response: ApiResponse<Void>) -> Unit) = io {
        val res = executeHttp { ResumeApiResponseFetcher(this@DeviceHttpRepository)() }
        main { ResumeCallbackInvoker(callback, res)() }
    }

    /**
     * 返回日志文件
     */
    fun postLog(logs: List<String>, callback: (response: ApiResponse<Void>) -> Unit) = io {
        // toMutableList copies the caller's list into a new mutable list before it is handed over.
        // An empty list is still sent.
        val res = executeHttp { postLogApiResponse(logs.toMutableList()) }
        main { postLogCallback(callback, res) }
    }

    /**
     * 开启防碰撞审判开关
     */
    fun weldToggle(toggleParams: WeldToggleParams, callback: (response: ApiResponse<Void>) -> Unit) = io {
        // The WeldToggleParams value is forwarded unchanged to weldToggleApiResponse.
        val res = executeHttp { weldToggleApiResponse(toggleParams) }
        main { weldToggleCallback(callback, res) }
    }

    /**
     * 机器人启动
     */
    fun weldRobotStartup(callback: (response: ApiResponse<Void>) -> Unit) = io {
        val res = executeHttp { RobotStartupApiResponseFetcher(this@DeviceHttpRepository)() }
        main { RobotStartupCallbackInvoker(callback, res)() }
    }

    /**
     * 寸动到达点
     */
    fun weldStepTeach(callback: (response: ApiResponse<Void>) -> Unit) = io {
        val res = executeHttp { weldStepTeachApiResponse() }
        main { callback.weldStepTeachCallback(res) }
    }

    /**
     * 机控箱关机
     */
    fun settingsPreferencesShutdown(callback: (response: ApiResponse<Boolean>) -> Unit) = io {
        // Its payload is a Boolean, not Void, so the callback receives a typed result for the
        // shutdown request.
        val res = executeHttp { SettingsPreferencesShutdownApiResponse(this@DeviceHttpRepository)() }
        main { SettingsPreferencesShutdownCallback(callback, res)() }
    }

    /**
     * 获取工步号列表
     */
    fun weldProcedureStepNo(callback: (response: ApiResponse<List<ProcedureStepNo>>) -> Unit) = io {
        // Each step number arrives as a ProcedureStepNo element in the list payload.
        val res = executeHttp { ProcedureStepNoApiResponseFetcher(this@DeviceHttpRepository)() }
        main { WeldProcedureStepNoCallback(callback, res)() }
    }

    /**
     * 设置TCP坐标
     */
    fun weldStepSetTcp(callback: (response: ApiResponse<Void>) -> Unit) = io {
        val res = executeHttp { weldStepSetTcpApiResponse() }
        main { callback.weldStepSetTcpCallback(res) }
    }

    /**
     * 寸动检测是否到达了指定工步
     */
    fun weldStepReached(param: StepReachedParams, callback: (response: ApiResponse<Boolean>) -> Unit) = io {
        // The reached check is returned as a Boolean payload for the given StepReachedParams.
        val res = executeHttp { weldStepReachedApiResponse(param) }
        main { callback.weldStepReachedCallback(res) }
    }

    /**
     * 判断是否进入拖动
     */
    fun weldFreeDrive(callback: (response: ApiResponse<Boolean>) -> Unit) = io {
        // The free-drive state is likewise returned as a Boolean, with no parameters sent.
        val res = executeHttp { WeldFreeDriveApiResponse(this@DeviceHttpRepository)() }
        main { WeldFreeDriveCallback(callback, res)() }
    }

    /**
     * 机器人状态
     */
    fun weldRobotState(callback: (response: ApiResponse<String>) -> Unit) = io {
        // The request goes through a plain function, while delivery goes through an invokable
        // object.
        val res = executeHttp { weldRobotStateResponse() }
        main { RobotStateCallbackInvoker(callback, res)() }
    }

    /**
     * 寸动获取可达范围
     */
    fun weldReachability(reachabilityParam: ReachabilityParamEnum, callback: (response: ApiResponse<List<String>>) -> Unit) = io {
        // reachabilityParam is passed into the fetcher's constructor. The reply is a list of
        // strings, which this code does not parse.
        val res = executeHttp { ReachabilityApiResponseFetcher(this@DeviceHttpRepository, reachabilityParam)() }
        main { ReachabilityCallbackInvoker(callback, res)() }
    }

    /**
     * 寸动获取可达范围，返回焊点信息列表
     */
    fun weldReachability2(reachabilityParam: ReachabilityParamEnum, callback: (response: ApiResponse<List<WeldPointsInfoItem>>) -> Unit) = io {
        // Uses the same ReachabilityParamEnum as weldReachability, but the payload is typed as a
        // list of WeldPointsInfoItem.
        val res = executeHttp { Reachability2ApiResponseFetcher(this@DeviceHttpRepository, reachabilityParam)() }
        main { Reachability2CallbackInvoker(callback, res)() }
    }

    /**
     * 上传用户输入的IO状态
     */
    fun setIo(idx: Int, status: Boolean, callback: (response: ApiResponse<Void>) -> Unit) = io{
        // idx and status are passed into SetIoApiResponse unchecked, so any index range check must
        // happen there or on the device.
        val res = executeHttp { SetIoApiResponse(this@DeviceHttpRepository, idx, status)() }
        main { SetIoCallback(callback, res)() }
    }

    /**
     * IO心跳
     */
    fun ioPing(timestamp: String, callback: (response: ApiResponse<String>) -> Unit) = io{
        // The timestamp string is forwarded without being parsed, and the reply is also a String.
        val res = executeHttp { fetchIoPing(timestamp) }
        main { deliverIoPing(callback, res) }
    }

    /**
     * 修改焊接时间
     */
    fun teachTime(id: Int, teachTime: Long, callback: (response: ApiResponse<Void>) -> Unit) = io{
        // id and teachTime are both passed to TeachTimeApiResponse as given.
        val res = executeHttp { TeachTimeApiResponse(this@DeviceHttpRepository, id, teachTime)() }
        main { TeachTimeCallback(callback, res)() }
    }

    /**
     * 保存工艺默认值
     */
    fun setCraftDefault(setCraftDefasultBean: SetCraftDefaultBean, callback: (response: ApiResponse<Void>) -> Unit) = io{
        // The bean is forwarded unchanged; getCraftDefault below reads defaults back as a
        // CraftDefaultList.
        val res = executeHttp { SetCraftDefaultApiResponse(this@DeviceHttpRepository, setCraftDefasultBean)() }
        main { SetCraftDefaultCallback(callback, res)() }
    }

    /**
     * 同步时间
     */
    fun getTimeDiff(setTimeBean: SetTimeBean, callback: (response: ApiResponse<Long>) -> Unit) = io{
        // Uses the same SetTimeBean as setControlTime, but this call's payload is a Long, while
        // setControlTime returns Void.
        val res = executeHttp { fetchTimeDiff(setTimeBean) }
        main { deliverTimeDiff(callback, res) }
    }

    /**
     * 客户端同步时间到机控箱
     */
    fun setControlTime(setTimeBean: SetTimeBean, callback: (response: ApiResponse<Void>) -> Unit) = io{
        val res = executeHttp { SetControlTimeApiResponse(this@DeviceHttpRepository, setTimeBean)() }
        main { SetControlTimeCallback(callback, res)() }
    }

    /**
     * 获得个关节角的上下限
     */
    fun getJointLimit(callback: (response: ApiResponse<JointLimitBean>) -> Unit) = io{
        // The joint limits come back as a single JointLimitBean.
        val res = executeHttp { GetJointLimitResponseFetcher(this@DeviceHttpRepository)() }
        main { GetJointLimitCallback(callback, res)() }
    }

    /**
     * 获取回收站工艺列表
     */
    fun getRecycleCraftList(callback: (response: ApiResponse<List<CraftRecycleItem>>) -> Unit) = io{
        // The recycle-bin list is delivered as CraftRecycleItem elements; its entries are restored
        // by resumeSingleCraft or removed by deleteThoroughSingleCraft.
        val res = executeHttp { GetRecycleCraftListResponseFetcher(this@DeviceHttpRepository)() }
        main { GetRecycleCraftListCallback(callback, res)() }
    }


    /**
     * 获取工艺默认值
     */
    fun getCraftDefault(callback: (response: ApiResponse<CraftDefaultList>) -> Unit) = io{
        // The defaults are requested by a helper called with this repository as receiver, and
        // delivered with the callback as receiver of notifyCraftDefaults.
        val res = executeHttp { requestCraftDefaults() }
        main { callback.notifyCraftDefaults(res) }
    }

    /**
     * 恢复单条工艺
     */
    fun resumeSingleCraft(resumeCraftRecycleItemID: ResumeCraftRecycleItemID, callback: (response: ApiResponse<Void>) -> Unit) = io{
        // The recycle-item id is passed into the request object's constructor together with this
        // repository.
        val res = executeHttp { ResumeSingleCraftRequest(this@DeviceHttpRepository, resumeCraftRecycleItemID)() }
        main { ResumeSingleCraftCallback(callback, res)() }
    }

    /**
     * 彻底删除单条工艺
     */
    fun deleteThoroughSingleCraft(thoroughDeleteCraft: ThoroughDeleteCraft, callback: (response: ApiResponse<Void>) -> Unit) = io{
        // The ThoroughDeleteCraft value goes to requestThoroughDelete unchanged, and the result
        // goes to the callback's notifyThoroughDeleteResult.
        val res = executeHttp { requestThoroughDelete(thoroughDeleteCraft) }
        main { callback.notifyThoroughDeleteResult(res) }
    }
}
