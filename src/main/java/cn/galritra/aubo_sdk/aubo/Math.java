/*
 * Exposes the controller's pose and frame math as remote calls, so nothing is computed locally.
 * Every method sends its arguments positionally to the server method of the same name prefixed
 * with "Math." and waits up to CommonDef.RPC_TIMEOUT for the reply. The last three methods expect
 * a two-element reply and repack it into a Pair. poseEqual alone fills in a default argument
 * before sending.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.javatuples.Pair;

public class Math {
    private Remote rpcClient;

    public Math(Remote rpcClient) {
        this.rpcClient = rpcClient;
    }

    public List<Double> poseAdd(List<Double> poseA, List<Double> poseB) throws IOException, WsonrpcException {
        return this.rpcClient.request("Math.poseAdd", new Object[]{poseA, poseB}, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> poseSub(List<Double> poseA, List<Double> poseB) throws IOException, WsonrpcException {
        return this.rpcClient.request("Math.poseSub", new Object[]{poseA, poseB}, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> interpolatePose(List<Double> poseA, List<Double> poseB, Double percent) throws IOException, WsonrpcException {
        return this.rpcClient.request("Math.interpolatePose", new Object[]{poseA, poseB, percent}, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> poseTrans(List<Double> poseA, List<Double> poseB) throws IOException, WsonrpcException {
        return this.rpcClient.request("Math.poseTrans", new Object[]{poseA, poseB}, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> poseTransInv(List<Double> pose, List<Double> transMatrix) throws IOException, WsonrpcException {
        return this.rpcClient.request("Math.poseTransInv", new Object[]{pose, transMatrix}, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> poseInverse(List<Double> Pose) throws IOException, WsonrpcException {
        return this.rpcClient.request("Math.poseInverse", new Object[]{Pose}, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Double poseDistance(List<Double> PoseA, List<Double> PoseB) throws IOException, WsonrpcException {
        // The reply is requested as Double rather than List, so a single number is expected back.
        return this.rpcClient.request("Math.poseDistance", new Object[]{PoseA, PoseB}, Double.class, CommonDef.RPC_TIMEOUT);
    }

    public Double poseAngleDistance(List<Double> PoseA, List<Double> PoseB) throws IOException, WsonrpcException {
        return this.rpcClient.request("Math.poseAngleDistance", new Object[]{PoseA, PoseB}, Double.class, CommonDef.RPC_TIMEOUT);
    }

    public Boolean poseEqual(List<Double> PoseA, List<Double> PoseB, Double userDefineValue) throws IOException, WsonrpcException {
        // A null tolerance is replaced by 0.00005 before sending, so poseEqual(a, b, null) asks
        // the server to compare with that threshold. Any non-null value, 0.0 included, is passed
        // through unchanged.
        Double defineValue = Objects.isNull(userDefineValue)?0.00005:userDefineValue;
        return this.rpcClient.request("Math.poseEqual", new Object[]{PoseA, PoseB, defineValue}, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> transferRefFrame(List<Double> targetPosition, List<Double> terminalPosition, Integer local) throws IOException, WsonrpcException {
        // local is placed in the argument array as given, null included, because no default is
        // applied here.
        return this.rpcClient.request("Math.transferRefFrame", new Object[]{targetPosition, terminalPosition,local}, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> poseRotation(List<Double> localPose, List<Double> targetPose) throws IOException, WsonrpcException {
        return this.rpcClient.request("Math.poseRotation", new Object[]{localPose, targetPose}, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> rpyToQuaternion(List<Double> eulerAngle) throws IOException, WsonrpcException {
        return this.rpcClient.request("Math.rpyToQuaternion", new Object[]{eulerAngle}, List.class, CommonDef.RPC_TIMEOUT);
    }

    public List<Double> quaternionToRpy(List<Double> quaternion) throws IOException, WsonrpcException {
        return this.rpcClient.request("Math.quaternionToRpy", new Object[]{quaternion}, List.class, CommonDef.RPC_TIMEOUT);
    }

    public Pair<List<Double>,Integer> tcpOffsetIdentify(List<List<Double>> data) throws IOException, WsonrpcException {
        // The reply is read as a raw List and handed to Pair.fromCollection, which needs exactly
        // two elements and otherwise throws IllegalArgumentException. Element types are not
        // checked here, so a mismatch with List<Double> or Integer shows up only where the caller
        // reads them.
        List pair = this.rpcClient.<List>request("Math.tcpOffsetIdentify", new Object[]{data},  List.class, CommonDef.RPC_TIMEOUT);
        return  Pair.fromCollection(pair);
    }

    public Pair<List<Double>,Integer> calibrateCoordinate(List<List<Double>> pointInBase, Integer mode) throws IOException, WsonrpcException {
        // Uses the same two-element repacking as tcpOffsetIdentify, with mode forwarded unchanged
        // after the point list.
        List pair = this.rpcClient.<List>request("Math.calibrateCoordinate", new Object[]{pointInBase, mode},  List.class, CommonDef.RPC_TIMEOUT);
        return  Pair.fromCollection(pair);
    }

    public Pair<List<Double>,Integer> calculateCircleFourthPoint(List<Double> p0, List<Double> p1, List<Double> p2, Integer type) throws IOException, WsonrpcException {
        // The three points go out in the order p0, p1, p2 followed by type, and the reply is
        // repacked into a Pair as above.
        List pair = this.rpcClient.<List>request("Math.calculateCircleFourthPoint", new Object[]{p0, p1,p2,type},  List.class, CommonDef.RPC_TIMEOUT);
        return  Pair.fromCollection(pair);
    }
}
