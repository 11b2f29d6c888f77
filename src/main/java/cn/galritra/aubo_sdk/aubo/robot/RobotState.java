/*
 * Reads the live state of one robot over a JSON-RPC connection. Each getter sends one request with
 * no arguments and returns the reply decoded to the declared type. The remote method name is the
 * robot name, then ".RobotState.", then the getter's own name. Every call uses the same
 * CommonDef.RPC_TIMEOUT and opens a new round trip, since nothing is cached. Transport and RPC
 * errors are not caught here: they reach the caller as IOException or WsonrpcException.
 */
package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.enums.JointServoModeType;
import cn.galritra.aubo_sdk.aubo.enums.JointStateType;
import cn.galritra.connect.RobotModeType;
import cn.galritra.connect.SafetyModeType;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;
import java.util.List;

public class RobotState {
    /**
     * Shared by every getter. It is set only in the constructor, so one RobotState always talks
     * through the connection it was built with.
     */
    private Remote rpcClient;
    /**
     * Prefix that picks the robot on the remote side. For a robotName of "rob1", isPowerOn calls
     * "rob1.RobotState.isPowerOn".
     */
    private String robotName;

    /**
     * Stores both values without checks. A null robotName is not rejected: string concatenation
     * turns it into the prefix "null.RobotState." on every request.
     */
    public RobotState(Remote rpcClient, String robotName){
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * The reply is decoded straight into the RobotModeType enum through the class token, so the
     * remote value must match a constant the decoder can map.
     */
    public RobotModeType getRobotModeType() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getRobotModeType", null, RobotModeType.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * Same pattern as getRobotModeType, decoded into SafetyModeType.
     */
    public SafetyModeType getSafetyModeType() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getSafetyModeType", null, SafetyModeType.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * Returns a boxed Boolean. Writing if (state.isPowerOn()) would throw a NullPointerException
     * on unboxing if request ever returned null.
     */
    public Boolean isPowerOn() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.isPowerOn", null, Boolean.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * One request per call. Two checks in a row, such as isSteady then isCollisionOccurred, read
     * the robot at two different moments, not one snapshot.
     */
    public Boolean isSteady() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.isSteady", null, Boolean.class,CommonDef.RPC_TIMEOUT);
    }

    public Boolean isCollisionOccurred() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.isCollisionOccurred", null, Boolean.class,CommonDef.RPC_TIMEOUT);
    }

    public Boolean isWithinSafetyLimits() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.isWithinSafetyLimits", null, Boolean.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * The raw List.class token is passed, so the List<Double> element type is not checked at
     * runtime. Each element is whatever the JSON decoder built for the reply, and the cast happens
     * only when an element is read as a Double.
     */
    public java.util.List<Double> getTcpPose() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getTcpPose", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * getTargetTcpPose and getTcpTargetPose below are separate remote names. The string sent is
     * built from the exact spelling, so renaming either would call a different remote method.
     */
    public java.util.List<Double> getTargetTcpPose() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getTargetTcpPose", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getToolPose() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getToolPose", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getTcpSpeed() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getTcpSpeed", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getTcpForce() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getTcpForce", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * The remote method string is spelled "getElbowPosistion" and must stay that way to match the
     * name the server is called by.
     */
    public java.util.List<Double> getElbowPosistion() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getElbowPosistion", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getElbowVelocity() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getElbowVelocity", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * getBaseForce and getBaseForceSensor below send different method names and are separate
     * requests.
     */
    public java.util.List<Double> getBaseForce() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getBaseForce", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getTcpTargetPose() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getTcpTargetPose", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getTcpTargetSpeed() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getTcpTargetSpeed", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getTcpTargetForce() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getTcpTargetForce", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * Declared as List<JointStateType>, but only the raw List.class is passed. If the decoder
     * yields non-enum elements, reading one into a JointStateType variable throws
     * ClassCastException at that point, not here.
     */
    public java.util.List<JointStateType> getJointState() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointState", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * Same unchecked element type as getJointState, here for JointServoModeType.
     */
    public java.util.List<JointServoModeType> getJointServoMode() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointServoMode", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * A plain list with no fixed length enforced here. Its size is whatever the reply holds.
     */
    public java.util.List<Double> getJointPositions() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointPositions", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getJointSpeeds() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointSpeeds", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getJointAccelerations() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointAccelerations", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * Sensor readings come back as an unchecked list, just like the measured and target joint
     * values.
     */
    public java.util.List<Double> getJointTorqueSensors() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointTorqueSensors", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getBaseForceSensor() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getBaseForceSensor", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getTcpForceSensors() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getTcpForceSensors", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getJointCurrents() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointCurrents", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getJointVoltages() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointVoltages", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getJointTemperatures() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointTemperatures", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * Identifiers come back as a List<String> with no runtime check of the elements.
     */
    public java.util.List<String> getJointUniqueIds() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointUniqueIds", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * Versions are typed as Integer elements, but the decoder picks the real numeric class.
     * Reading one as Integer throws ClassCastException if it built another number type.
     */
    public java.util.List<Integer> getJointFirmwareVersions() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointFirmwareVersions", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Integer> getJointHardwareVersions() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointHardwareVersions", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * Board, tool and pedestal identity getters from here on decode a single value through its own
     * class token: String for ids, Integer for versions.
     */
    public String getMasterBoardUniqueId() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getMasterBoardUniqueId", null, String.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * A single Integer is decoded through Integer.class, so unlike the list getters its type is
     * checked when the reply is converted.
     */
    public Integer getMasterBoardFirmwareVersion() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getMasterBoardFirmwareVersion", null, Integer.class,CommonDef.RPC_TIMEOUT);
    }

    public Integer getMasterBoardHardwareVersion() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getMasterBoardHardwareVersion", null, Integer.class,CommonDef.RPC_TIMEOUT);
    }

    public String getSlaveBoardUniqueId() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getSlaveBoardUniqueId", null, String.class,CommonDef.RPC_TIMEOUT);
    }

    public Integer getSlaveBoardFirmwareVersion() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getSlaveBoardFirmwareVersion", null, Integer.class,CommonDef.RPC_TIMEOUT);
    }

    public Integer getSlaveBoardHardwareVersion() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getSlaveBoardHardwareVersion", null, Integer.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * The tool and pedestal getters below follow the same id and version pair as the master and
     * slave boards.
     */
    public String getToolUniqueId() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getToolUniqueId", null, String.class,CommonDef.RPC_TIMEOUT);
    }

    public Integer getToolFirmwareVersion() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getToolFirmwareVersion", null, Integer.class,CommonDef.RPC_TIMEOUT);
    }

    public Integer getToolHardwareVersion() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getToolHardwareVersion", null, Integer.class,CommonDef.RPC_TIMEOUT);
    }

    public String getPedestalUniqueId() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getPedestalUniqueId", null, String.class,CommonDef.RPC_TIMEOUT);
    }

    public Integer getPedestalFirmwareVersion() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getPedestalFirmwareVersion", null, Integer.class,CommonDef.RPC_TIMEOUT);
    }

    public Integer getPedestalHardwareVersion() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getPedestalHardwareVersion", null, Integer.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * The target joint getters mirror the measured ones above (positions, speeds, accelerations)
     * with "Target" in the remote method name, plus torques and currents.
     */
    public java.util.List<Double> getJointTargetPositions() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointTargetPositions", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getJointTargetSpeeds() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointTargetSpeeds", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getJointTargetAccelerations() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointTargetAccelerations", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    public java.util.List<Double> getJointTargetTorques() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointTargetTorques", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * Like the other list getters, the element type here is unchecked.
     */
    public java.util.List<Double> getJointTargetCurrents() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getJointTargetCurrents", null, List.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * Scalar readings from here to the end decode a single Double through Double.class. Each is
     * its own round trip under CommonDef.RPC_TIMEOUT.
     */
    public Double getControlBoxTemperature() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getControlBoxTemperature", null, Double.class,CommonDef.RPC_TIMEOUT);
    }

    public Double getMainVoltage() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getMainVoltage", null, Double.class,CommonDef.RPC_TIMEOUT);
    }

    public Double getMainCurrent() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getMainCurrent", null, Double.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * getRobotVoltage and getMainVoltage are distinct remote names, each fetched on its own.
     */
    public Double getRobotVoltage() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getRobotVoltage", null, Double.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * The same pattern as getRobotVoltage, for the robot current.
     */
    public Double getRobotCurrent() throws IOException, WsonrpcException {
        return this.rpcClient.request(this.robotName + ".RobotState.getRobotCurrent", null, Double.class,CommonDef.RPC_TIMEOUT);
    }
}
