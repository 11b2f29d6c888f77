/*
 * Forwards motion commands and motion queries for one named robot to a remote JSON-RPC service and
 * returns the decoded replies. Each public method builds a remote method name by joining the robot
 * name, the fixed segment ".MotionControl." and its own operation name. It packs its arguments
 * into a positional Object array, or passes null when it takes none, and makes one request with
 * the shared CommonDef.RPC_TIMEOUT. The two fields are set once in the constructor and read by
 * every call. The class keeps no other state and enforces no call order, and IOException and
 * WsonrpcException from the client pass straight to the caller.
 */
package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.entity.CircleParameters;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;
import java.util.List;

import org.javatuples.Pair;

public class MotionControl {
    /**
     * Shared client that carries every request made by this class; there is no setter, so it stays
     * the one given to the constructor.
     */
    private Remote rpcClient;
    /**
     * Prefix of every remote method name: with robotName "rob1", getEqradius calls
     * "rob1.MotionControl.getEqradius". A null here is concatenated as the text "null", so
     * requests would go to "null.MotionControl..." instead of failing early.
     */
    private String robotName;

    /**
     * Stores both references as given, with no checks; a null client surfaces as a
     * NullPointerException only when the first method calls request on it.
     */
    public MotionControl(Remote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * Passes null instead of an empty array as the parameters, the convention every no-argument
     * method here follows, and decodes the reply as a Double.
     */
    public Double getEqradius() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.getEqradius";
        return rpcClient.request(method, null, Double.class,CommonDef.RPC_TIMEOUT);
    }

    /**
     * The fraction is sent unchanged as the single positional argument; this method performs no
     * range check and returns the Integer reply as decoded.
     */
    public Integer setSpeedFraction(Double fraction) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.setSpeedFraction";
        Object[] parameters = new Object[]{fraction};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Double getSpeedFraction() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.getSpeedFraction";
        return rpcClient.request(method, null, Double.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Enable, set and disable are three independent requests; this class does not remember whether
     * the offset is enabled, so nothing here stops pathOffsetSet from being called first.
     */
    public Integer pathOffsetEnable() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.pathOffsetEnable";
        return rpcClient.request(method, null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * A null action is replaced by 1 before sending, so the second argument is never null:
     * pathOffsetSet(offset, null) sends [offset, 1]. The offset list itself is passed through with
     * no length or null check.
     */
    public Integer pathOffsetSet(List<Double> offset, Integer action) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.pathOffsetSet";

        if (action == null) {
            action = 1;
        }

        Object[] parameters = new Object[]{offset, action};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer pathOffsetDisable() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.pathOffsetDisable";
        return rpcClient.request(method, null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer jointOffsetEnable() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.jointOffsetEnable";
        return rpcClient.request(method, null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Uses the same defaulting as pathOffsetSet: a null action becomes 1, so the array is [offset,
     * 1] in that case and [offset, action] otherwise.
     */
    public Integer jointOffsetSet(List<Double> offset, Integer action) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.jointOffsetSet";

        if (action == null) {
            action = 1;
        }

        Object[] parameters = new Object[]{offset, action};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer jointOffsetDisable() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.jointOffsetDisable";
        return rpcClient.request(method, null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Both queue queries take no arguments; each sends a different remote operation name and
     * decodes an Integer.
     */
    public Integer getQueueSize() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.getQueueSize";
        return rpcClient.request(method, null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer getTrajectoryQueueSize() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.getTrajectoryQueueSize";
        return rpcClient.request(method, null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer getExecId() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.getExecId";
        return rpcClient.request(method, null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * moveId is the only positional argument and the reply is decoded as a Double;
     * getMotionLeftTime below has the same layout.
     */
    public Double getDuration(Integer moveId) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.getDuration";
        Object[] parameters = new Object[]{moveId};
        return rpcClient.request(method, parameters, Double.class, CommonDef.RPC_TIMEOUT);
    }

    public Double getMotionLeftTime(Integer moveId) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.getMotionLeftTime";
        Object[] parameters = new Object[]{moveId};
        return rpcClient.request(method, parameters, Double.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The two flags are placed by position, currentdirec first and alldirec second; swapping them
     * in the array would swap their meaning on the remote side.
     */
    public Integer stopMove(Boolean currentdirec, Boolean alldirec) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.stopMove";
        Object[] parameters = new Object[]{currentdirec, alldirec};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer startMove() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.startMove";
        return rpcClient.request(method, null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * connect is the only argument; clearPath and restoPath below take none.
     */
    public Integer storePath(Boolean connect) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.storePath";
        Object[] parameters = new Object[]{connect};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer clearPath() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.clearPath";
        return rpcClient.request(method, null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The remote operation name is the literal text "restoPath"; changing its spelling would send
     * the request to a different remote method.
     */
    public Integer restoPath() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.restoPath";
        return rpcClient.request(method, null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Double getProgress() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.getProgress";
        return rpcClient.request(method, null, Double.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * refObject goes first and toolInBase second in the argument array, with no check on the list
     * length.
     */
    public Integer setWorkObjectHold(String refObject, List<Double> toolInBase) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.setWorkObjectHold";
        Object[] parameters = new Object[]{refObject, toolInBase};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The raw List reply is turned into a Pair by javatuples, which needs exactly two elements and
     * throws IllegalArgumentException otherwise. The element types are not checked, so a first
     * element that is not a String, or a second that is not a list of Doubles, fails only when
     * read.
     */
    @SuppressWarnings("unchecked")
    public Pair<String, List<Double>> getWorkObjectHold() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.getWorkObjectHold";
        List ret = rpcClient.request(method, null, List.class, CommonDef.RPC_TIMEOUT);
        return Pair.fromCollection(ret);
    }

    public List<Double> getPauseJointPositions() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.getPauseJointPositions";
        // The reply is decoded with the raw List.class, so this is an unchecked conversion. No
        // element is verified as a Double here, and a different numeric type fails only when it is
        // read as Double.
        return rpcClient.request(method, null, List.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The Boolean flag is sent as is, including null; isServoModeEnabled below reads the state
     * back as a Boolean.
     */
    public Integer setServoMode(Boolean enable) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.setServoMode";
        Object[] parameters = new Object[]{enable};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Boolean isServoModeEnabled() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.isServoModeEnabled";
        return rpcClient.request(method, null, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Six arguments are sent by position in declaration order: joints, time, aheadTime, gain,
     * amplLimit, vel. None is defaulted or validated here, so their order in the array must match
     * what the remote side expects.
     */
    public Integer servoJoint(List<Double> joints, Double time, Double aheadTime, Double gain, Double amplLimit, Double vel) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.servoJoint";
        Object[] parameters = new Object[]{joints, time, aheadTime, gain, amplLimit, vel};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * followJoint and followLine each send one list, joint values or a pose, as the only argument.
     */
    public Integer followJoint(List<Double> joints) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.followJoint";
        Object[] parameters = new Object[]{joints};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer followLine(List<Double> pose) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.followLine";
        Object[] parameters = new Object[]{pose};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Sends [jointspeed, acc, time]; resumeSpeedJoint uses the identical three-argument layout
     * under its own remote name.
     */
    public Integer speedJoint(List<Double> jointspeed, Double acc, Double time) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.speedJoint";
        Object[] parameters = new Object[]{jointspeed, acc, time};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer resumeSpeedJoint(List<Double> jointspeed, Double acc, Double time) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.resumeSpeedJoint";
        Object[] parameters = new Object[]{jointspeed, acc, time};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * speedLine and resumeSpeedLine mirror the joint-speed pair with a list of speeds as the first
     * argument.
     */
    public Integer speedLine(List<Double> speeds, Double acc, Double time) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.speedLine";
        Object[] parameters = new Object[]{speeds, acc, time};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer resumeSpeedLine(List<Double> speeds, Double acc, Double time) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.resumeSpeedLine";
        Object[] parameters = new Object[]{speeds, acc, time};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * splineParam is one flat list of Doubles, followed by vel, acc and radius.
     */
    public Integer moveSpline(List<Double> splineParam, Double vel, Double acc, Double radius) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.moveSpline";
        Object[] parameters = new Object[]{splineParam, vel, acc, radius};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Sends five arguments with radius before time; resumeMoveJoint drops radius, so its array has
     * four entries and time moves to the fourth slot.
     */
    public Integer moveJoint(List<Double> joints, Double vel, Double acc, Double radius, Double time) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.moveJoint";
        Object[] parameters = new Object[]{joints, vel, acc, radius, time};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer resumeMoveJoint(List<Double> joints, Double vel, Double acc, Double time) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.resumeMoveJoint";
        Object[] parameters = new Object[]{joints, vel, acc, time};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Uses the same five-slot layout as moveJoint with a pose list first; resumeMoveLine likewise
     * has no radius slot.
     */
    public Integer moveLine(List<Double> poses, Double vel, Double acc, Double radius, Double time) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.moveLine";
        Object[] parameters = new Object[]{poses, vel, acc, radius, time};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer resumeMoveLine(List<Double> poses, Double vel, Double acc, Double time) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.resumeMoveLine";
        Object[] parameters = new Object[]{poses, vel, acc, time};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * bloRadius is the last of six arguments and comes after time, unlike moveJoint and moveLine,
     * where radius comes before time.
     */
    public Integer moveCircle(List<Double> posesVia, List<Double> posesTo, Double vel, Double acc, Double time, Double bloRadius) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.moveCircle";
        Object[] parameters = new Object[]{posesVia, posesTo, vel, acc, time, bloRadius};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * circleMode is sent as a bare Integer; this method gives its values no meaning and does no
     * check.
     */
    public Integer setCirclePathMode(Integer circleMode) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.setCirclePathMode";
        Object[] parameters = new Object[]{circleMode};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The whole CircleParameters object is the single argument; its form on the wire depends on
     * how the RPC client serializes that type.
     */
    public Integer moveCircle2(CircleParameters circleParameters) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.moveCircle2";
        Object[] parameters = new Object[]{circleParameters};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Arguments are sent by position as bufefrName, count, bufferType; only the order reaches the
     * remote side, not the parameter names.
     */
    public Integer pathBufferAlloc(String bufefrName, Integer count, Integer bufferType) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.pathBufferAlloc";
        Object[] parameters = new Object[]{bufefrName, count, bufferType};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * wayPoints is sent as a nested list, one inner list of Doubles per waypoint, with no check on
     * inner lengths.
     */
    public Integer pathBufferAppend(String bufferName, List<List<Double>> wayPoints) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.pathBufferAppend";
        Object[] parameters = new Object[]{bufferName, wayPoints};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * velocityRatio and accelerationRatio are lists while timeInterval is a scalar, sent in that
     * order after the buffer name.
     */
    public Integer pathBufferEval(String bufferName, List<Double> velocityRatio, List<Double> accelerationRatio, Double timeInterval) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.pathBufferEval";
        Object[] parameters = new Object[]{bufferName, velocityRatio, accelerationRatio, timeInterval};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Unlike most calls here, the reply is decoded as a Boolean rather than an Integer.
     */
    public Boolean pathBufferValid(String bufferName) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.pathBufferValid";
        Object[] parameters = new Object[]{bufferName};
        return rpcClient.request(method, parameters, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer pathBufferFree(String bufferName) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.pathBufferFree";
        Object[] parameters = new Object[]{bufferName};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * The raw List reply is returned as List<String> through an unchecked conversion, so a
     * non-string entry fails only when it is read as a String.
     */
    public List<String> pathBufferList() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.pathBufferList";
        return rpcClient.request(method, null, List.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Takes only the buffer name; the buffer calls above are separate requests and this class does
     * not track which buffers exist.
     */
    public Integer movePathBuffer(String bufferName) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.movePathBuffer";
        Object[] parameters = new Object[]{bufferName};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Seven arguments go by position: trackPoints as a list of point lists, then vel, acc,
     * blendRadius, intersectionRadius, transitionVel, cornerParam.
     */
    public Integer moveIntersection(List<List<Double>> trackPoints, Double vel, Double acc, Double blendRadius, Double intersectionRadius, Double transitionVel, Double cornerParam) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.moveIntersection";
        Object[] parameters = new Object[]{trackPoints, vel, acc, blendRadius, intersectionRadius, transitionVel, cornerParam};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * stopJoint and resumeStopJoint each send one acceleration value as the only argument.
     */
    public Integer stopJoint(Double acc) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.stopJoint";
        Object[] parameters = new Object[]{acc};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer resumeStopJoint(Double acc) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.resumeStopJoint";
        Object[] parameters = new Object[]{acc};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Sends acc then radius; resumeStopLine uses the same two-slot layout.
     */
    public Integer stopLine(Double acc, Double radius) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.stopLine";
        Object[] parameters = new Object[]{acc, radius};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer resumeStopLine(Double acc, Double radius) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.resumeStopLine";
        Object[] parameters = new Object[]{acc, radius};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * paramJson is sent as one String, so the caller builds its content; nothing here parses or
     * validates it.
     */
    public Integer weaveStart(String paramJson) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.weaveStart";
        Object[] parameters = new Object[]{paramJson};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    public Integer weaveEnd() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.weaveEnd";
        return rpcClient.request(method, null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * period is sent as the sole argument; getFuturePathPointsJoint below takes none.
     */
    public Integer setFuturePointSamplePeriod(Double period) throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.setFuturePointSamplePeriod";
        Object[] parameters = new Object[]{period};
        return rpcClient.request(method, parameters, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * Neither the outer list nor the inner lists are checked: the raw List reply is returned as
     * List<List<Double>>, so a wrong shape fails only when an element is read.
     */
    public List<List<Double>> getFuturePathPointsJoint() throws IOException, WsonrpcException {
        String method = robotName + ".MotionControl.getFuturePathPointsJoint";
        return rpcClient.request(method, null, List.class, CommonDef.RPC_TIMEOUT);
    }
}
