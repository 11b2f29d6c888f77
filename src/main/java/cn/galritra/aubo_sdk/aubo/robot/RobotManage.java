/*
 * Exposes a robot's management operations through the same JSON-RPC scheme as the configuration
 * wrapper. Each method sends robotName + ".RobotManage." + operation, with null or a positional
 * argument array, and returns the reply decoded as Integer, Boolean or one of two mode enums. A
 * setter and its matching reader, such as freedrive and isFreedriveEnabled, are separate round
 * trips, and no mode is kept locally. State is limited to the client and robot name fixed at
 * construction, and transport exceptions propagate unchanged.
 */
package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.enums.OperationalModeType;
import cn.galritra.aubo_sdk.aubo.enums.RobotControlModeType;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;

/**
 * Each method maps to one remote operation and none calls another, so any needed sequence across
 * them, such as poweron before startup, is up to the caller.
 */
public class RobotManage {
    /**
     * The client used for every request; it is set once in the constructor.
     */
    private Remote rpcClient;
    /**
     * The name prefix; for example, "rob1" makes poweron call "rob1.RobotManage.poweron".
     */
    private String robotName;

    /**
     * Nothing is validated here, so a null client surfaces as a NullPointerException at the first
     * call.
     */
    public RobotManage(Remote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * * 开机
     */
    public Integer poweron() throws IOException, WsonrpcException {
        // No arguments are sent, so the parameter list is null; the Integer reply is returned
        // without being inspected.
        return rpcClient.request(robotName + ".RobotManage.poweron", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 上电上使能
     */
    public Integer startup() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotManage.startup", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 下使能
     */
    public Integer poweroff() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotManage.poweroff", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 开启或关闭反向驱动模式
     *
     * @param enable 是否使能
     */
    public Integer backdrive(Boolean enable) throws IOException, WsonrpcException {
        // The Boolean is sent as is, so null goes out as a null argument rather than false. The
        // same holds for freedrive, setSim, pauseRecord and setLinkModeEnable.
        Object[] params = {enable};
        return rpcClient.request(robotName + ".RobotManage.backdrive", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 开启或关闭示教模式
     *
     * @param enable 是否使能
     */
    public Integer freedrive(Boolean enable) throws IOException, WsonrpcException {
        Object[] params = {enable};
        return rpcClient.request(robotName + ".RobotManage.freedrive", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 设置仿真模式
     *
     * @param enable 是否使能
     */
    public Integer setSim(Boolean enable) throws IOException, WsonrpcException {
        Object[] params = {enable};
        return rpcClient.request(robotName + ".RobotManage.setSim", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 设置机器人的操作模式
     *
     * @param mode 操作模式
     */
    public Integer setOperationalMode(OperationalModeType mode) throws IOException, WsonrpcException {
        // The enum constant is placed in the array directly, so its form on the wire is left to
        // the client's encoder; getOperationalMode relies on the reverse decoding into the same
        // enum type.
        Object[] params = {mode};
        return rpcClient.request(robotName + ".RobotManage.setOperationalMode", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 获取机器人的操作模式
     *
     * @return 操作模式
     */
    public OperationalModeType getOperationalMode() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotManage.getOperationalMode", null, OperationalModeType.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 获取机器人的控制模式
     *
     * @return 控制模式
     */
    public RobotControlModeType getRobotControlMode() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotManage.getRobotControlMode", null, RobotControlModeType.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 判断是否处于示教模式
     *
     * @return true 或者 false
     */
    public Boolean isFreedriveEnabled() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotManage.isFreedriveEnabled", null, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 判断是否处于反向驱动模式
     *
     * @return true 或者 false
     */
    public Boolean isBackdriveEnabled() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotManage.isBackdriveEnabled", null, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 返回是否是仿真模式
     *
     * @return true 或者 false
     */
    public Boolean isSimulationEnabled() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotManage.isSimulationEnabled", null, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 解锁机器人的保护性停止状态
     */
    public Integer setUnlockProtectiveStop() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotManage.setUnlockProtectiveStop", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 重启接口板
     */
    public Integer restartInterfaceBoard() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotManage.restartInterfaceBoard", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 开始记录
     *
     * @param taskName 操作文件名称
     */
    public Integer startRecord(String taskName) throws IOException, WsonrpcException {
        // The task name is forwarded unchanged as the only argument; stopRecord and pauseRecord
        // send no name, so they do not name a recording themselves.
        Object[] params = {taskName};
        return rpcClient.request(robotName + ".RobotManage.startRecord", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 停止记录
     */
    public Integer stopRecord() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotManage.stopRecord", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 暂停记录
     *
     * @param enable 是否暂停
     */
    public Integer pauseRecord(Boolean enable) throws IOException, WsonrpcException {
        Object[] params = {enable};
        return rpcClient.request(robotName + ".RobotManage.pauseRecord", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 配置链接模式是否使能
     *
     * @param enable 为true时开启链接模式
     */
    public Integer setLinkModeEnable(Boolean enable) throws IOException, WsonrpcException {
        Object[] params = {enable};
        return rpcClient.request(robotName + ".RobotManage.setLinkModeEnable", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 判断链接模式是否被使能
     *
     * @return 链接模式状态
     */
    public Boolean isLinkModeEnabled() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotManage.isLinkModeEnabled", null, Boolean.class, CommonDef.RPC_TIMEOUT);
    }
}
