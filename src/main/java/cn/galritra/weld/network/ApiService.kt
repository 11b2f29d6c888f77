/*
 * Declares the HTTP calls the app makes to a weld controller reached at the device IP on port
 * 8090, as a Retrofit interface whose implementation Retrofit generates at runtime. Callers invoke
 * the suspend methods from coroutines. Each method sends either a GET with query or path values,
 * or a POST whose body is one of the bean classes, and decodes the reply into ApiResponse with a
 * typed payload. Banner comments group the calls: weld run control and status, IO, crafts and
 * their recycle bin, permissions, weld steps, time and joint limits, control box settings, version
 * check, logs and robot control. The interface holds no state apart from the BASE_URL kept in its
 * companion object.
 */
package cn.galritra.weld.network

import cn.galritra.connect.DeviceConnectManager
import cn.galritra.network.entity.ApiResponse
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
import cn.galritra.weld.network.bean.PermissionVerifyParam
import cn.galritra.weld.network.bean.PermissonDefault
import cn.galritra.weld.network.bean.PostLogParam
import cn.galritra.weld.network.bean.ProcedureIdInfo
import cn.galritra.weld.network.bean.ProcedureStepNo
import cn.galritra.weld.network.bean.RemoveWeldParameters
import cn.galritra.weld.network.bean.ResumeCraftRecycleItemID
import cn.galritra.weld.network.bean.SetCraftDefaultBean
import cn.galritra.weld.network.bean.SetIoParams
import cn.galritra.weld.network.bean.SetTimeBean
import cn.galritra.weld.network.bean.SettingInfo
import cn.galritra.weld.network.bean.StepReachedParams
import cn.galritra.weld.network.bean.TableInfo
import cn.galritra.weld.network.bean.TeachTimeParam
import cn.galritra.weld.network.bean.ThoroughDeleteCraft
import cn.galritra.weld.network.bean.VersionInfo
import cn.galritra.weld.network.bean.WeldClearCmdResponse
import cn.galritra.weld.network.bean.WeldItem
import cn.galritra.weld.network.bean.WeldPointsInfoItem
import cn.galritra.weld.network.bean.WeldReachabilityParam
import cn.galritra.weld.network.bean.WeldToggleParams
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * Sends the id as a query parameter, so weld(3) issues GET /api/weld?id=3, and decodes the
     * payload into a mutable list of WeldItem that callers may change after it arrives. Like every
     * method here, it throws rather than returning an ApiResponse when the transport fails, so
     * callers need a try/catch or a coroutine exception handler around it.
     */
    @GET("/api/weld")
    suspend fun weld(@Query("id") id: Int): ApiResponse<MutableList<WeldItem>>

    /**
     * 精致的焊接仿真状态控制
     */
    @POST("/api/weld/simulation")
    suspend fun weldSimulation(): ApiResponse<Any>

    /**
     * 精致的焊接仿真状态控制
     */
    @POST("/api/weld/single-simulation")
    suspend fun weldSingleSimulation(@Body param: BaseWeldInfo): ApiResponse<Void>

    /**
     * 焊接开始
     */
    @POST("/api/weld/start")
    suspend fun weldStart(): ApiResponse<String>

    /**
     * 焊接暂停
     */
    @POST("/api/weld/pause")
    suspend fun weldPause(): ApiResponse<Void>

    /**
     * 焊接恢复
     */
    @POST("/api/weld/resume")
    suspend fun weldResume(): ApiResponse<Void>

    /**
     * 焊接停止
     */
    @POST("/api/weld/stop")
    suspend fun weldStop(): ApiResponse<Void>

    /**
     * 焊接控制器 Ping
     */
    @POST("/api/weld/io/ping/{timestamp}")
    suspend fun ioPing(@Path("timestamp") timestamp: String): ApiResponse<String>

    /**
     * 状态查询接口：工艺信息参数
     */
    @GET("/api/weld/robot-state")
    suspend fun weldRobotState(): ApiResponse<String>

    /**
     * 获取焊接步骤信息
     */
    @GET("/api/weld/procedure/step-no")
    suspend fun weldProcedureStepNo(): ApiResponse<MutableList<ProcedureStepNo>>

    /**获取当前焊接状态*/
    @GET("/api/weld/procedure/current")
    suspend fun weldProcedureCurrent(): ApiResponse<ProcedureIdInfo>


    /****************************************************************/
    /*DI&DO***/
    /****************************************************************/
    @POST("/api/weld/io/state")
    suspend fun setIo(@Body setIoParams: SetIoParams): ApiResponse<Void>

    /****************************************************************/
    /*工艺***/
    /****************************************************************/
    /**获取单个工艺list*/
    @GET("/api/weld/craft/list")
    suspend fun getCrafts(
            @Query("pageNo") pageNo: Int,
            @Query("pageSize") pageSize: Int
    ): ApiResponse<MutableList<CraftItem>>

    /**获取工艺板儿最大值和最小值*/
    @GET("/api/weld/craft/thickness")
    suspend fun weldCraftThickness(): ApiResponse<MutableList<Int>>

    /**判断焊接步骤是否可达*/
    @POST("/api/weld/reachability")
    suspend fun weldReachability(@Body reachabilityParam: WeldReachabilityParam): ApiResponse<MutableList<String>>

    /**新方法返回坐标xy角度信息*/
    @POST("/api/weld/reachability_2")
    suspend fun weldReachability2(@Body reachabilityParam: WeldReachabilityParam): ApiResponse<MutableList<WeldPointsInfoItem>>


    /****************************************************************/
    /*工艺回收站***/
    /****************************************************************/
    /**
     * 还原单一工艺板儿
     */
    @POST("/api/weld/craft/resume-single")
    suspend fun resumeSingleCraft(@Body resumeCraftRecycleItemID: ResumeCraftRecycleItemID): ApiResponse<Void>

    /**
     * 从工艺回收站彻底删除一个选中的工艺
     */
    @POST("/api/weld/craft/delete")
    suspend fun deleteThoroughSingleCraft(@Body thoroughDeleteCraft: ThoroughDeleteCraft): ApiResponse<Void>

    /**
     * 获取工艺回收站的工艺list
     */
    @GET("/api/weld/craft/recycle")
    suspend fun getRecycleCraftList(): ApiResponse<MutableList<CraftRecycleItem>>

    /**
     * 恢复所有删除的工艺
     */
    @POST("/api/weld/craft/resume")
    suspend fun restoreDelCrafts(): ApiResponse<Void>


    /****************************************************************/
    /*工艺板儿***/
    /****************************************************************/

    /**移除单一工艺*/
    @POST("/api/weld/craft/remove")
    suspend fun removeCraft(@Body deleteCraftParam: CraftItem.DeleteCraftParam): ApiResponse<Void>

    /** 获取工艺板儿默认值*/
    @GET("/api/weld/craft/types")
    suspend fun getCraftDefault(): ApiResponse<CraftDefaultList>

    /**设置默认板儿*/
    @POST("/api/weld/craft/default")
    suspend fun setCraftDefault(@Body setCraftDefaultBean: SetCraftDefaultBean): ApiResponse<Void>

    /**修改工艺板儿*/
    @POST("/api/weld/craft/edit")
    suspend fun editCraft(@Body craftItem: CraftItem): ApiResponse<Void>

    /**新建工艺板儿*/
    @POST("/api/weld/craft/create")
    suspend fun createCraft(@Body craftItem: CraftItem): ApiResponse<Void>

    /**
     * 获取当前能创建的新的工艺名字
     */
    @GET("/api/weld/craft/increase")
    suspend fun getNewCraftName(): ApiResponse<String>

    /**
     * 保存到本地
     */
    @POST("/api/weld/craft/saveToLocal")
    suspend fun saveToLocal(@Body tableinfo: TableInfo): ApiResponse<MutableList<CraftItem>>

    /****************************************************************/
    /*工艺权限***/
    /****************************************************************/
    /** 创建权限*/
    @POST("/api/weld/permission/create")
    suspend fun permissionCreate(@Body permissionCreateParam: PermissionCreateParam): ApiResponse<Void>

    /** 默认权限*/
    @GET("/api/weld/permission/default")
    suspend fun permissionDefault(): ApiResponse<PermissonDefault>

    /** 重置权限*/
    @POST("/api/weld/permission/reset")
    suspend fun permissionReset(@Body permissionVerifyParam: PermissionVerifyParam): ApiResponse<Void>

    /** 验证权限*/
    @POST("/api/weld/permission/verify")
    suspend fun permissionVerify(@Body permissionVerifyParam: PermissionVerifyParam): ApiResponse<PermissonDefault>

    /** 变更权限*/
    @POST("/api/weld/permission/modify")
    suspend fun permissionModify(@Body permissionVerifyParam: PermissionVerifyParam): ApiResponse<PermissionModifyResponse>


    /****************************************************************/
    /*焊接步骤***/
    /****************************************************************/
    /**
     * 开始进行焊接步骤示教
     */
    @POST("/api/weld/step/teach")
    suspend fun weldStepTeach(): ApiResponse<Void>

    /**
     * 设置TCP
     */
    @POST("/api/weld/step/set-tcp")
    suspend fun weldStepSetTcp(): ApiResponse<Void>

    /**
     * 删除焊接步骤
     */
    @POST("/api/weld/step/remove")
    suspend fun weldStepRemove(@Body removeWeldParameters: RemoveWeldParameters): ApiResponse<Void>

    /**修改焊接步骤*/
    @POST("/api/weld/step/modify")
    suspend fun weldStepModify(@Body weldItem: ModifyWeldItemParam): ApiResponse<WeldItem>

    /**修改焊接步骤中的板儿*/
    @POST("/api/weld/step/modify")
    suspend fun weldStepModifyCraft(@Body weldItem: ModifyWeldItemCraftParam): ApiResponse<WeldItem>

    /**添加焊接步骤*/
    @POST("/api/weld/step/add")
    suspend fun weldStepAdd(@Body weldItem: AddWeldItemParam): ApiResponse<Void>

    /**到达点位 xyz*/
    @POST("/api/weld/step/reached")
    suspend fun weldStepReached(@Body param: StepReachedParams): ApiResponse<Boolean>


    /****************************************************************/
    /*焊接参数控制***/
    /****************************************************************/
    /** 是否有碰撞*/
    @POST("/api/weld/clear")
    suspend fun weldClear(): ApiResponse<WeldClearCmdResponse>


    /****************************************************************/
    /*控制器时间与机器人***/
    /****************************************************************/
    /**获取焊接控制器的时间偏移*/
    @POST("/api/settings/preferences/get-time-interVal")
    suspend fun getTimeDiff(@Body setTimeBean: SetTimeBean): ApiResponse<Long>

    /**设置焊接控制器的时间和偏移*/
    @POST("/api/settings/preferences/set-time-syn")
    suspend fun setControlTime(@Body setTimeBean: SetTimeBean): ApiResponse<Void>

    /**获取各个关节最大值等信息*/
    @GET("/api/installation/safety/joint-limits")
    suspend fun getJointLimit(): ApiResponse<JointLimitBean>


    /****************************************************************/
    /*控制箱设置 Setting***/
    /****************************************************************/
    /**获取控制箱设置信息*/
    @GET("/api/weld/settings")
    suspend fun getSetting(): ApiResponse<SettingInfo>

    /**修改控制箱设置信息*/
    @POST("/api/weld/settings/configuration")
    suspend fun postSettings(@Body settingInfo: SettingInfo): ApiResponse<Void>

    /**关机重启*/
    @GET("/api/settings/preferences/shutdown")
    suspend fun settingsPreferencesShutdown(): ApiResponse<Boolean>


    /****************************************************************/
    /*校验版本号***/
    /****************************************************************/
    /**校验版本信息*/
    @GET("/api/weld/settings/check-version")
    suspend fun checkVersion(@Query("currentVersion") currentVersion: String
                             , @Query("softwareType") softwareType: Int
                             , @Query("versionType") versionType: Int
    ): ApiResponse<VersionInfo>


    /****************************************************************/
    /*日志***/
    /****************************************************************/
    @POST("/api/weld-log/frontend-log")
    suspend fun postLog(@Body logs: PostLogParam): ApiResponse<Void>


    /****************************************************************/
    /*机器人***/
    /****************************************************************/
    @GET("/api/weld/free-drive")
    suspend fun weldFreeDrive(): ApiResponse<Boolean>

    /**
     * 启动机器人
     */
    @POST("/api/weld/robot/startup")
    suspend fun weldRobotStartup(): ApiResponse<Void>

    /**
     * 示教时间选择
     */
    @POST("/api/weld/teach-time")
    suspend fun teachTime(@Body teachTimeParam: TeachTimeParam): ApiResponse<Void>

    /**
     * 焊机通电控制
     */
    @POST("/api/weld/toggle")
    suspend fun weldToggle(@Body toggleParams: WeldToggleParams): ApiResponse<Void>


    companion object {
        /**
         * 由设备ip拼接的服务地址
         * */
        var BASE_URL: String = "http://" + DeviceConnectManager.getInstance().getIp() + ":" + 8090
    }
}
