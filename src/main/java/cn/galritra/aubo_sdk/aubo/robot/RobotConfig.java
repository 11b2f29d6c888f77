/*
 * Wraps a robot's configuration service over a JSON-RPC connection. Each wrapper method builds a
 * remote method name from the robot name, then ".RobotConfig.", then the operation. It packs its
 * arguments in call order into an Object array, or passes null when it takes none, and returns the
 * reply decoded into the declared Java type. All calls share one Remote client and the common
 * CommonDef.RPC_TIMEOUT, and the class holds no state besides the client and the robot name.
 * Transport or remote failures reach the caller as IOException or WsonrpcException, since no
 * method catches or retries them. Two readers turn a list reply into a fixed-size javatuples
 * tuple.
 */
package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.javatuples.Pair;
import org.javatuples.Quartet;

/**
 * Nothing is cached, so every getter goes to the robot on each call, and two successive reads can
 * differ if the remote configuration changed in between.
 */
public class RobotConfig {
    /**
     * The shared connection that carries every request; it is assigned only in the constructor, so
     * all calls from one instance go over the same client.
     */
    private Remote rpcClient;
    /**
     * Prefix of each remote method name; for robotName "rob1", getDof calls
     * "rob1.RobotConfig.getDof". Java string concatenation turns a null name into the prefix
     * "null".
     */
    private String robotName;

    /**
     * Stores both references without checks, so a null client fails only later, with a
     * NullPointerException on the first request.
     */
    public RobotConfig(Remote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * Sends null instead of a parameter array and decodes the reply as Integer; every no-argument
     * getter below has this same shape with only the method name and reply type changed.
     */
    public Integer getDof() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getDof", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public String getName() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getName", null, String.class, CommonDef.RPC_TIMEOUT);
    }

    public Double getCycletime() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getCycletime", null, Double.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Overloads the one-argument version below, which performs a read; Java picks between them by
     * argument count. The values are sent positionally as [jointIndex, fraction], so their order
     * in the array decides which value the remote side takes as the joint.
     */
    public Integer setSlowDownFraction(Integer jointIndex, Double fraction) throws IOException, WsonrpcException {
        Object[] params = {jointIndex, fraction};
        return rpcClient.request(robotName + ".RobotConfig.setSlowDownFraction", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Despite its name this reads the current fraction through the getSlowDownFraction remote
     * method, sending only the joint index. The reply is decoded as
     * Double, not as an Integer status.
     */
    public Double setSlowDownFraction(Integer jointIndex) throws IOException, WsonrpcException {
        Object[] params = {jointIndex};
        return rpcClient.request(robotName + ".RobotConfig.getSlowDownFraction", params, Double.class, CommonDef.RPC_TIMEOUT);
    }

    public Double getDefaultToolAcc() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getDefaultToolAcc", null, Double.class, CommonDef.RPC_TIMEOUT);
    }

    public Double getDefaultToolSpeed() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getDefaultToolSpeed", null, Double.class, CommonDef.RPC_TIMEOUT);
    }

    public Double getDefaultJointAcc() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getDefaultJointAcc", null, Double.class, CommonDef.RPC_TIMEOUT);
    }

    public Double getDefaultJointSpeed() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getDefaultJointSpeed", null, Double.class, CommonDef.RPC_TIMEOUT);
    }

    public String getRobotType() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getRobotType", null, String.class, CommonDef.RPC_TIMEOUT);
    }

    public String getRobotSubType() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getRobotSubType", null, String.class, CommonDef.RPC_TIMEOUT);
    }

    public String getControlBoxType() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getControlBoxType", null, String.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The list is the single element of the parameter array, so it is sent as one argument rather
     * than spread into separate arguments; the other list-taking setters work the same way.
     */
    public Integer setMountingPose(List<Double> pose) throws IOException, WsonrpcException {
        Object[] params = {pose};
        return rpcClient.request(robotName + ".RobotConfig.setMountingPose", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getMountingPose() throws IOException, WsonrpcException {
        // Decoded with the raw List.class token because a Class object cannot carry the element
        // type; the List<Double> in the signature comes from an unchecked conversion, and the same
        // holds for every list or map getter in this class.
        return rpcClient.request(robotName + ".RobotConfig.getMountingPose", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setCollisionLevel(Integer level) throws IOException, WsonrpcException {
        Object[] params = {level};
        return rpcClient.request(robotName + ".RobotConfig.setCollisionLevel", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer getCollisionLevel() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getCollisionLevel", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setCollisionStopType(Integer stopType) throws IOException, WsonrpcException {
        Object[] params = {stopType};
        return rpcClient.request(robotName + ".RobotConfig.setCollisionStopType", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer getCollisionStopType() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getCollisionStopType", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setHomePosition(List<Double> homePos) throws IOException, WsonrpcException {
        Object[] params = {homePos};
        return rpcClient.request(robotName + ".RobotConfig.setHomePosition", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getHomePosition() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getHomePosition", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setFreedriveDamp(List<Double> damp) throws IOException, WsonrpcException {
        Object[] params = {damp};
        return rpcClient.request(robotName + ".RobotConfig.setFreedriveDamp", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getFreedriveDamp() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getFreedriveDamp", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The Boolean goes into the array as given, so a null argument is sent as null rather than
     * defaulting to false.
     */
    public Map<String, List<Double>> getKinematicsParam(Boolean isMasterBoard) throws IOException, WsonrpcException {
        Object[] params = {isMasterBoard};
        return rpcClient.request(robotName + ".RobotConfig.getKinematicsParam", params, Map.class, CommonDef.RPC_TIMEOUT);
    }

    public Map<String, List<Double>> getKinematicsCompensate(Boolean isMasterBoard) throws IOException, WsonrpcException {
        Object[] params = {isMasterBoard};
        return rpcClient.request(robotName + ".RobotConfig.getKinematicsCompensate", params, Map.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Takes the same Map shape that getKinematicsCompensate returns, so a value read there can be
     * passed back here unchanged as one argument.
     */
    public Integer setKinematicsCompensate(Map<String, List<Double>> compensate) throws IOException, WsonrpcException {
        Object[] params = {compensate};
        return rpcClient.request(robotName + ".RobotConfig.setKinematicsCompensate", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The string is forwarded verbatim as one argument, with no parsing or format check on this
     * side.
     */
    public Integer setPersistentParameters(String info) throws IOException, WsonrpcException {
        Object[] params = {info};
        return rpcClient.request(robotName + ".RobotConfig.setPersistentParameters", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setHardwareCustomParameters(String info) throws IOException, WsonrpcException {
        Object[] params = {info};
        return rpcClient.request(robotName + ".RobotConfig.setHardwareCustomParameters", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public String getHardwareCustomParameters(String name) throws IOException, WsonrpcException {
        Object[] params = {name};
        return rpcClient.request(robotName + ".RobotConfig.getHardwareCustomParameters", params, String.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Sent with null parameters like the getters; as with every setter here, the Integer reply is
     * returned without inspection, and any check of it is left to the caller.
     */
    public Integer setRobotZero() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.setRobotZero", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public List<String> getTcpForceSensorNames() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpForceSensorNames", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Sends whatever name it is given; getTcpForceSensorNames lists the names the robot reports,
     * but this method does not compare against that list.
     */
    public Integer selectTcpForceSensor(String name) throws IOException, WsonrpcException {
        Object[] params = {name};
        return rpcClient.request(robotName + ".RobotConfig.selectTcpForceSensor", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setTcpForceSensorPose(List<Double> pose) throws IOException, WsonrpcException {
        Object[] params = {pose};
        return rpcClient.request(robotName + ".RobotConfig.setTcpForceSensorPose", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getTcpForceSensorPose() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpForceSensorPose", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Boolean hasTcpForceSensor() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.hasTcpForceSensor", null, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setTcpForceOffset(List<Double> offset) throws IOException, WsonrpcException {
        Object[] params = {offset};
        return rpcClient.request(robotName + ".RobotConfig.setTcpForceOffset", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getTcpForceOffset() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpForceOffset", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<String> getBaseForceSensorNames() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getBaseForceSensorNames", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer selectBaseForceSensor(String name) throws IOException, WsonrpcException {
        Object[] params = {name};
        return rpcClient.request(robotName + ".RobotConfig.selectBaseForceSensor", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Boolean hasBaseForceSensor() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.hasBaseForceSensor", null, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setBaseForceOffset(List<Double> offset) throws IOException, WsonrpcException {
        Object[] params = {offset};
        return rpcClient.request(robotName + ".RobotConfig.setBaseForceOffset", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getBaseForceOffset() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getBaseForceOffset", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Long getSafetyParametersCheckSum() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getSafetyParametersCheckSum", null, Long.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Typed as Object, so any value, including the Long from getSafetyParametersCheckSum, is
     * placed unchanged as the single argument.
     */
    public Integer confirmSafetyParameters(Object crc) throws IOException, WsonrpcException {
        Object[] params = {crc};
        return rpcClient.request(robotName + ".RobotConfig.confirmSafetyParameters", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getJointMaxPositions() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getJointMaxPositions", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getJointMinPositions() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getJointMinPositions", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getJointMaxSpeeds() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getJointMaxSpeeds", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getJointMaxAccelerations() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getJointMaxAccelerations", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getTcpMaxSpeeds() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpMaxSpeeds", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getTcpMaxAccelerations() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpMaxAccelerations", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setGravity(List<Double> gravity) throws IOException, WsonrpcException {
        Object[] params = {gravity};
        return rpcClient.request(robotName + ".RobotConfig.setGravity", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getGravity() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getGravity", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer setTcpOffset(List<Double> offset) throws IOException, WsonrpcException {
        Object[] params = {offset};
        return rpcClient.request(robotName + ".RobotConfig.setTcpOffset", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> getTcpOffset() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".RobotConfig.getTcpOffset", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 设置负载惯量参数
     *
     * @param weight 重量(kg)
     * @param cog    重心位置(m) [x y z]
     * @param inertia   转动惯量(kg·m^2) [Ixx, Iyy, Izz, Ixy, Ixz, Iyz]
     * @return int32 0 or int<0 失败错误码
     */
    public Integer setToolInertial(Double weight, List<Double> cog, List<Double> inertia) throws IOException, WsonrpcException {
        // The order is weight, cog, inertia, as in the signature; each list stays a separate
        // argument, so the call always has exactly three parameters.
        Object[] params = {weight, cog, inertia};
        return rpcClient.request(robotName + ".RobotConfig.setToolInertial", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 	设置设备负载相关参数
     *
     * @param mass     负载质量
     * @param cog    	设备重心坐标，相对于末端位姿的重心坐标[x, y, z]   (m)
     * @param linear 	三个方向线加速度补偿系数[ax,ay,az]  (m/s²)
     * @param velocity  三个方向线速度补偿系数[vx,vy,vz]   (m/s)
     * @return int32 0 or int<0 失败错误码
     */
    public Integer setPayload(Double mass, List<Double> cog, List<Double> linear, List<Double> velocity) throws IOException, WsonrpcException {
        // Four positional arguments, a Double followed by three lists, which is the same layout
        // getPayload returns as a Quartet.
        Object[] params = {mass, cog, linear, velocity};
        return rpcClient.request(robotName + ".RobotConfig.setPayload", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Quartet<Double, List<Double>, List<Double>, List<Double>> getPayload() throws IOException, WsonrpcException {
        // Quartet.fromCollection fills the tuple in the list's iteration order and throws
        // IllegalArgumentException unless the reply has exactly four elements. Element types are
        // not checked here, so a mismatch shows only as a ClassCastException when a caller reads a
        // slot as its declared type.
        return Quartet.fromCollection(rpcClient.request(robotName + ".RobotConfig.getPayload", null, List.class, CommonDef.RPC_TIMEOUT));
    }

    public Boolean toolSpaceInRange(List<Double> tcpTarget) throws IOException, WsonrpcException {
        Object[] params = {tcpTarget};
        return rpcClient.request(robotName + ".RobotConfig.toolSpaceInRange", params, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * * 固件更新
     *
     * @param filePath 固件文件的绝对路径
     */
    public Integer firmwareUpdate(String filePath) throws IOException, WsonrpcException {
        // The path string is forwarded as the single argument, with no local check that it exists
        // or is absolute.
        Object[] params = {filePath};
        return rpcClient.request(robotName + ".RobotConfig.firmwareUpdate", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Pair<String, Double> getFirmwareUpdateProcess() throws IOException, WsonrpcException {
        // Pair.fromCollection requires exactly two elements in the reply and otherwise throws
        // IllegalArgumentException; the first element fills the String slot and the second fills
        // the Double slot.
        return Pair.fromCollection(rpcClient.request(robotName + ".RobotConfig.getFirmwareUpdateProcess", null, List.class, CommonDef.RPC_TIMEOUT));
    }

}
