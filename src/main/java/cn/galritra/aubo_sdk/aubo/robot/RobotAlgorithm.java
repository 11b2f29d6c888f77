/*
 * Sends kinematics, dynamics, calibration and payload-identification requests for one named robot
 * to a remote JSON-RPC service. Each method prefixes its operation with the robot name and
 * ".RobotAlgorithm.", sends its arguments positionally with CommonDef.RPC_TIMEOUT, and returns the
 * decoded reply. Results with several parts arrive as a raw List that is repacked into a
 * javatuples Pair or Quartet without checking element types. The two fields are set once in the
 * constructor and shared by every call.
 */
package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.entity.TrajConfig;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;
import java.util.List;

import org.javatuples.Pair;
import org.javatuples.Quartet;

public class RobotAlgorithm {
    private Remote rpcClient;
    private String robotName;

    /**
     * Stores the client and robot name as given; a null robot name becomes the text "null" in
     * every method name.
     */
    public RobotAlgorithm(Remote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * Quartet.fromCollection needs exactly four elements and throws IllegalArgumentException
     * otherwise; element types are not checked against the declared Quartet, so a mismatch fails
     * only when that element is read.
     */
    @SuppressWarnings("unchecked")
	public Quartet<List<Double>, List<Double> , Double, List<Double>> calibrateTcpForceSensor(List<Double> jointAngleList ,List <Double> tcpForceData) throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.calibrateTcpForceSensor";
        Object[] parameters = new Object[]{jointAngleList,tcpForceData};
        List ret = rpcClient.request(method, parameters, List.class, CommonDef.RPC_TIMEOUT);
        return Quartet.fromCollection(ret);
    }

    /**
     * Both inputs are Strings rather than lists and are sent as given, dataAry first.
     */
    public Integer payloadIdentify(String dataAry,String jointAngleAry) throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.payloadIdentify";
        Object[] parameters = new Object[]{dataAry,jointAngleAry};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }
    
    /**
     * Takes no arguments and returns the Integer reply as decoded; no polling or waiting happens
     * in this method.
     */
    public Integer payloadCalculateFinished() throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.payloadCalculateFinished";
        return rpcClient.request(method, null, Integer.class, CommonDef.RPC_TIMEOUT);
    }
    
    /**
     * Follows the same four-element rule as calibrateTcpForceSensor, but here the first slot is
     * declared a Double rather than a list.
     */
    @SuppressWarnings("unchecked")
   	public Quartet<Double, List<Double> , List<Double>, List<Double>> getPayloadIdentifyResult() throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.getPayloadIdentifyResult";
        List ret = rpcClient.request(method, null, List.class, CommonDef.RPC_TIMEOUT);
        return Quartet.fromCollection(ret);
    }
    
    /**
     * Sends four nested lists in the order torque, curSpeed, tcpSpeed, tcpForce and decodes the
     * reply as a Boolean.
     */
    public Boolean frictionModelIdentify(List<List<Double>> torque,List<List<Double>> curSpeed, List<List<Double>> tcpSpeed,List<List<Double>> tcpForce) throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.frictionModelIdentify";
        Object[] parameters = new Object[]{torque,curSpeed,tcpSpeed,tcpForce};
        return rpcClient.request(method, parameters, Boolean.class, CommonDef.RPC_TIMEOUT);
    }
    
    /**
     * The reply must hold exactly two elements for Pair.fromCollection, which throws
     * IllegalArgumentException otherwise; the Integer in the second slot is typed, not checked.
     */
    @SuppressWarnings("unchecked")
   	public Pair<List<Double>, Integer> calibWorkpieceCoordinatePara(List<List<Double>> jointAnglelList,Integer optionspeed) throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.calibWorkpieceCoordinatePara";
        Object[] parameters = new Object[]{jointAnglelList,optionspeed};
        List ret = rpcClient.request(method, parameters, List.class, CommonDef.RPC_TIMEOUT);
        return  Pair.fromCollection(ret);
    }

    /**
     * jointAngleList goes first and torqueList second; the two-element reply is repacked as in
     * calibWorkpieceCoordinatePara.
     */
    @SuppressWarnings("unchecked")
    public Pair<List<Double>, Integer> forwardDynamics(List<Double> jointAngleList, List <Double>torqueList) throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.forwardDynamics";
        Object[] parameters = new Object[]{jointAngleList, torqueList};
        List ret = rpcClient.request(method, parameters, List.class, CommonDef.RPC_TIMEOUT);
        return  Pair.fromCollection(ret);
    }

    /**
     * Sends the joints list alone; a reply without exactly two elements raises
     * IllegalArgumentException from Pair.fromCollection.
     */
    @SuppressWarnings("unchecked")
    public Pair<List<Double>, Integer> forwardKinematics(List<Double> joints) throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.forwardKinematics";
        Object[] parameters = new Object[]{joints};
        List ret =  rpcClient.request(method, parameters, List.class, CommonDef.RPC_TIMEOUT);
        return  Pair.fromCollection(ret);
    }

    /**
     * Same layout as forwardKinematics under a different remote name.
     */
    @SuppressWarnings("unchecked")
   	public Pair<List<Double>, Integer> forwardToolKinematics(List<Double> joints) throws IOException, WsonrpcException {
           String method = robotName + ".RobotAlgorithm.forwardToolKinematics";
           Object[] parameters = new Object[]{joints};
           List ret = rpcClient.request(method, parameters, List.class, CommonDef.RPC_TIMEOUT);
           return Pair.fromCollection(ret);
    }
    
    
    /**
     * pose goes first and currentJoint second; both are passed through unchanged.
     */
    @SuppressWarnings("unchecked")
    public Pair<List<Double>, Integer> inverseKinematics(List<Double> pose, List <Double>currentJoint) throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.inverseKinematics";
        Object[] parameters = new Object[]{pose, currentJoint};
        List ret = rpcClient.request(method, parameters, List.class, CommonDef.RPC_TIMEOUT);
        return  Pair.fromCollection(ret);
    }

    /**
     * The first slot is declared as a list of joint lists, but only its position in the reply is
     * checked, not its shape.
     */
    @SuppressWarnings("unchecked")
	public Pair<List<List<Double>>, Integer> inverseKinematicsAll(List<Double> pose) throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.inverseKinematicsAll";
        Object[] parameters = new Object[]{pose};
        List ret = rpcClient.request(method, parameters, List.class, CommonDef.RPC_TIMEOUT);
        return  Pair.fromCollection(ret);
    }

    /**
     * Same two-argument order as inverseKinematics: pose, then currentJoint.
     */
    @SuppressWarnings("unchecked")
	public Pair<List<Double>, Integer> inverseToolKinematics(List<Double> pose, List <Double>currentJoint) throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.inverseToolKinematics";
        Object[] parameters = new Object[]{pose, currentJoint};
        List ret = rpcClient.request(method, parameters, List.class, CommonDef.RPC_TIMEOUT);
        return  Pair.fromCollection(ret);
    }

    /**
     * Like inverseKinematicsAll, the nested first slot is typed by an unchecked cast only.
     */
    @SuppressWarnings("unchecked")
	public Pair<List<List<Double>>, Integer> inverseToolKinematicsAll(List<Double> pose) throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.inverseToolKinematicsAll";
        Object[] parameters = new Object[]{pose};
        List ret = rpcClient.request(method, parameters, List.class, CommonDef.RPC_TIMEOUT);
        return  Pair.fromCollection(ret);
    }

    /**
     * The raw List reply is returned as a nested list through an unchecked conversion;
     * pathBlend3Points below does the same.
     */
    public List<List<Double>> pathMovej(List<Double> startPose, Double blend, List<Double> currentPose, Double blendDistance, Double smoothness) throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.pathMovej";
        Object[] parameters = new Object[]{startPose, blend, currentPose, blendDistance, smoothness};
        return rpcClient.request(method, parameters, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<List<Double>> pathBlend3Points(Integer mode, List<Double> pose0, List<Double> pose1, List<Double> pose2, Double radius, Double speed) throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.pathBlend3Points";
        Object[] parameters = new Object[]{mode, pose0, pose1, pose2, radius, speed};
        return rpcClient.request(method, parameters, List.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The TrajConfig object is sent whole as the second argument; its wire form depends on the RPC
     * client's serialization.
     */
    public Integer generatePayloadIdentifyTraj(String payload , TrajConfig config) throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.generatePayloadIdentifyTraj";
        Object[] parameters = new Object[]{payload, config};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer payloadIdentifyTrajGenFinished() throws IOException, WsonrpcException {
        String method = robotName + ".RobotAlgorithm.payloadIdentifyTrajGenFinished";
        return rpcClient.request(method, null, Integer.class, CommonDef.RPC_TIMEOUT);
    }
}
