package cn.galritra.aubo_sdk.aubo.robot;

import cn.galritra.aubo_sdk.aubo.enums.TaskFrameType;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import java.io.IOException;
import java.util.List;

/**
 * cn.galritra.aubo_sdk.aubo.robot.ForceControl - manual teach
 */
public class ForceControl {
    /**
     * Every call goes through this client. The class holds no other state, so two instances with
     * the same client and robot name send identical requests.
     */
    private Remote rpcClient;
    /**
     * This is the prefix of every remote method name. For example, with robotName "arm", fcEnable
     * is sent as "arm.ForceControl.fcEnable".
     */
    private String robotName;

    /**
     * Neither argument is checked here. A null client fails only at the first call, with a
     * NullPointerException. A null name is concatenated as the text "null" and is sent as the
     * method prefix.
     */
    public ForceControl(Remote rpcClient, String robotName) {
        this.rpcClient = rpcClient;
        this.robotName = robotName;
    }

    /**
     * fcEnable
     * Enable manual teach mode
     * @return if enabled
     */
    public Integer fcEnable() throws IOException, WsonrpcException {
        // Calls without arguments pass null as params, not an empty array. Transport and remote
        // errors reach the caller as IOException or WsonrpcException; they are never folded into
        // the returned Integer.
        return rpcClient.request(robotName + ".ForceControl.fcEnable", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * fcDisable
     * Disable manual teach mode
     * @return if disabled
     */
    public Integer fcDisable() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".ForceControl.fcDisable", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * isFcEnabled
     * Get enabled state of manual teach
     * @return state
     */
    public Boolean isFcEnabled() throws IOException, WsonrpcException {
        // The Boolean comes from the remote reply as decoded by the client. This class adds no
        // default or caching, so each call asks the robot again.
        return rpcClient.request(robotName + ".ForceControl.isFcEnabled", null, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setTargetForce
     * Set target force of admittance mode
     * @param threshold force/moment threshold in each DOF
     * @param zone feeling zone of each DOF
     * @param direction teach direction for translation DOF
     * @param orientation teach direction for rotation DOF
     * @param coordinate coordinate of setting
     * @return result
     */
    public Integer setTargetForce(List<Double> threshold, List<Boolean> zone, List<Double> direction, List<Double> orientation, TaskFrameType coordinate) throws IOException, WsonrpcException {
        // Parameters are positional, so this array order must match the remote signature. Swapping
        // two List<Double> entries still compiles but changes their meaning. The coordinate enum
        // is passed as it stands, and its wire form depends on the client's serializer.
        Object[] params = { threshold, zone, direction, orientation, coordinate };
        return rpcClient.request(robotName + ".ForceControl.setTargetForce", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setDynamicModel
     * Set dynamic model of admittance mode
     * @param mass mass coefficients of each DOF
     * @param damping damping coefficients of each DOF
     * @param stiffness stiffness coefficients of each DOF
     * @return Integer
     */
    public Integer setDynamicModel(List<Double> mass, List<Double> damping, List<Double> stiffness) throws IOException, WsonrpcException {
        Object[] params = { mass, damping, stiffness };
        return rpcClient.request(robotName + ".ForceControl.setDynamicModel", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * getDynamicModel
     * Get current dynamic model
     * @return mass, damping and stiffness parameters
     */
    public List<List<Double>> getDynamicModel() throws IOException, WsonrpcException {
        // The reply is decoded with raw List.class, so the declared List<List<Double>> is not
        // checked at runtime. Element types are whatever the decoder produced, and a mismatch
        // shows up only where an element is read as Double.
        return rpcClient.request(robotName + ".ForceControl.getDynamicModel", null, List.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setCondForce
     * Set condition of force detection in any direction
     * @param direction direction of detection
     * @param threshold absolute force value (0) / ratio to setTargetForce (1)
     * @param cover reach force on direction(0) / against direction(1)
     * @param timeout timeout (ms)
     * @return Integer, error code
     */
    public Integer setCondForce(List<Double> direction, List<Double> threshold, Boolean cover, Double timeout) throws IOException, WsonrpcException {
        // The timeout here is forwarded to the robot as part of the condition. It is separate from
        // CommonDef.RPC_TIMEOUT, which is given to the request itself.
        Object[] params = { direction, threshold, cover, timeout };
        return rpcClient.request(robotName + ".ForceControl.setCondForce", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setCondOrient
     * Set condition of reorientation detection
     * @param axis rotation axis
     * @param threshold1 min value (0) / ratio to setTargetForce (1)
     * @param threshold2 max value (0) / ratio to setTargetForce (1)
     * @param inside arrive inside area (0) / outside area (1)
     * @param timeout timeout (ms)
     * @return Integer, error code
     */
    public Integer setCondOrient(List<Double> axis, Double threshold1, Double threshold2, Boolean inside, Double timeout) throws IOException, WsonrpcException {
        Object[] params = { axis, threshold1, threshold2, inside, timeout };
        return rpcClient.request(robotName + ".ForceControl.setCondOrient", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setCondPlane
     * Set condition of closing to plane
     * @param PO base point
     * @param inside arrive inside area (0) / outside area (1)
     * @return Integer, error code
     */
    public Integer setCondPlane(List<Double> PO, Double inside) throws IOException, WsonrpcException {
        // Here inside is a Double, while the other condition setters take a Boolean. Unlike them,
        // this call also sends no timeout, so only two positional values are forwarded.
        Object[] params = { PO, inside };
        return rpcClient.request(robotName + ".ForceControl.setCondPlane", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setCondCylinder
     * Set condition of inserting cylinder
     * @param axis axis of cylinder
     * @param radius radius of cylinder
     * @param inside arrive inside the cylinder (0) / outside the cylinder (1)
     * @param timeout timeout (ms)
     * @return Integer, error code
     */
    public Integer setCondCylinder(List<Double> axis, Double radius, Boolean inside, Double timeout) throws IOException, WsonrpcException {
        Object[] params = { axis, radius, inside, timeout };
        return rpcClient.request(robotName + ".ForceControl.setCondCylinder", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setCondSphere
     * Set condition of reaching sphere
     * @param POC sphere center
     * @param radius radius sphere
     * @param inside arrive inside the sphere (0) / outside the sphere (1)
     * @param timeout timeout (ms)
     * @return Integer, error code
     */
    public Integer setCondSphere(List<Double> POC, Double radius, Boolean inside, Double timeout) throws IOException, WsonrpcException {
        Object[] params = { POC, radius, inside, timeout };
        return rpcClient.request(robotName + ".ForceControl.setCondSphere", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setCondTcpSpeed
     * Set condition of tcp speed detection in any direction
     * @param direction direction of detection
     * @param speed min value (0) / max value (1)
     * @param cover reach in velocity direction (0) / against velocity direction (1)
     * @param timeout timeout (ms)
     * @return Integer, error code
     */
    public Integer setCondTcpSpeed(List<Double> direction, List<Double> speed, Boolean cover, Double timeout) throws IOException, WsonrpcException {
        Object[] params = { direction, speed, cover, timeout };
        return rpcClient.request(robotName + ".ForceControl.setCondTcpSpeed", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setCondActive
     * Activate condition detection
     * @return Integer, error code
     */
    public Integer setCondActive() throws IOException, WsonrpcException {
        // The setCond* calls only configure a condition. Per the isCondFullfiled description, its
        // result refers to this activation, so configure first, then activate, then poll.
        return rpcClient.request(robotName + ".ForceControl.setCondActive", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * isCondFullfiled
     * Get result of setCondActive
     * @return Boolean, condition fulfilled (1) / or timeout (0)
     */
    public Boolean isCondFullfiled() throws IOException, WsonrpcException {
        // The remote method string spells "isCondFullfiled" exactly this way. Changing the
        // spelling in the string changes which remote method is called.
        return rpcClient.request(robotName + ".ForceControl.isCondFullfiled", null, Boolean.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setSupvForce
     * Set supervision for absolute force
     * @param direction supervision direction
     * @param limits max value of each direction
     * @return Integer, error code
     */
    public Integer setSupvForce(List<Double> direction, List<Double> limits) throws IOException, WsonrpcException {
        Object[] params = { direction, limits };
        return rpcClient.request(robotName + ".ForceControl.setSupvForce", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setSupvOrient
     * Set supervision area for orientation of tool
     * @param PO orientation POT
     * @param threshold1 min angle of inside
     * @param threshold2 max angle of inside
     * @param outside inside area (0) / outside area (1)
     * @return Integer, error code
     */
    public Integer setSupvOrient(List<Double> PO, Double threshold1, Double threshold2, Boolean outside) throws IOException, WsonrpcException {
        Object[] params = { PO, threshold1, threshold2, outside };
        return rpcClient.request(robotName + ".ForceControl.setSupvOrient", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setSupvPosBox
     * Set supervision area for position of tool
     * @param pos base corner point
     * @param threshold dimensions
     * @return Integer, error code
     */
    public Integer setSupvPosBox(List<Double> pos, List<Double> threshold) throws IOException, WsonrpcException {
        Object[] params = { pos, threshold };
        return rpcClient.request(robotName + ".ForceControl.setSupvPosBox", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setSupvPosCylinder
     * Set supervision area for position of tool
     * @param posCount point on axis / raduis / inside / unused
     * @param threshold height min / height max
     * @return Integer, error code
     */
    public Integer setSupvPosCylinder(List<Double> posCount, List<Double> threshold) throws IOException, WsonrpcException {
        // Both lists are forwarded without length or content checks. Their slot layout, as
        // described above, is enforced only by the robot.
        Object[] params = { posCount, threshold };
        return rpcClient.request(robotName + ".ForceControl.setSupvPosCylinder", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setSupvPosSphere
     * Set supervision area for position of tool
     * @param  POC center / radius / inside / unused
     * @param  threshold 0
     * @return Integer, error code
     */
    public Integer setSupvPosSphere(List<Double> POC, List<Double> threshold) throws IOException, WsonrpcException {
        Object[] params = { POC, threshold };
        return rpcClient.request(robotName + ".ForceControl.setSupvPosSphere", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setSupvReoriSpeed
     * Set supervision area for speed of tool reorientation
     * @param direction orientation of tool POT
     * @param inside inside area (0) / outside area (1)
     * @param threshold angles max speed
     * @return Integer, error code
     */
    public Integer setSupvReoriSpeed(List<Double> direction, Boolean inside, Double threshold) throws IOException, WsonrpcException {
        Object[] params = { direction, inside, threshold };
        return rpcClient.request(robotName + ".ForceControl.setSupvReoriSpeed", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setSupvTcpSpeed
     * Set supervision for tcp speed
     * @param direction direction of supervision
     * @param inside inside area (0) / outside area (1)
     * @param threshold max speed
     * @return Integer, error code
     */
    public Integer setSupvTcpSpeed(List<Double> direction, Boolean inside, Double threshold) throws IOException, WsonrpcException {
        Object[] params = { direction, inside, threshold };
        return rpcClient.request(robotName + ".ForceControl.setSupvTcpSpeed", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setLpFilter
     * Set coefficient of second order Low-pass filter
     * @param b Coefs b
     * @return Integer, error code
     */
    public Integer setLpFilter(List<Double> b) throws IOException, WsonrpcException {
        // The list is wrapped as one positional argument, not spread, so the remote receives a
        // single array of coefficients.
        Object[] params = { b };
        return rpcClient.request(robotName + ".ForceControl.setLpFilter", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * resetLpFilter
     * Reset filter to original setting
     * @return Integer, error code
     */
    public Integer resetLpFilter() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".ForceControl.resetLpFilter", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * speedChangeTune
     * Set the type and depend of changement in admittanse mode
     * @param index type
     * @param ratio coefficient 0-1
     * @return Integer, error code
     */
    public Integer speedChangeTune(Integer index, Double ratio) throws IOException, WsonrpcException {
        // Ratio is described as 0-1, but there is no range check here. Values outside it are sent
        // to the robot as given, and any rejection comes back in the result code.
        Object[] params = { index, ratio };
        return rpcClient.request(robotName + ".ForceControl.speedChangeTune", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * speedChangeEnable
     * Enable changement of the admittanse mode
     * @param ratio max change 0-1
     * @return Integer, error code
     */
    public Integer speedChangeEnable(Double ratio) throws IOException, WsonrpcException {
        // The same 0-1 range applies, again unchecked on this side.
        Object[] params = { ratio };
        return rpcClient.request(robotName + ".ForceControl.speedChangeEnable", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * speedChangeDisable
     * Disable changement of the admittanse mode
     * @return Integer, error code
     */
    public Integer speedChangeDisable() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".ForceControl.speedChangeDisable", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * setDamping
     * Set direction of damping
     * @param coordinate массив фактора усиления(6)
     * @param coefficient damping coefficient
     * @return Integer, error code
     */
    public Integer setDamping(List<Double> coordinate, Double coefficient) throws IOException, WsonrpcException {
        // Both values go unchecked as two positional arguments, list first. An empty or short list
        // is sent as is.
        Object[] params = { coordinate, coefficient };
        return rpcClient.request(robotName + ".ForceControl.setDamping", params, Integer.class, CommonDef.RPC_TIMEOUT);
    }

    /**
     * resetDamping
     * Reset admittance damping
     * @return Integer, error code
     */
    public Integer resetDamping() throws IOException, WsonrpcException {
        return rpcClient.request(robotName + ".ForceControl.resetDamping", null, Integer.class, CommonDef.RPC_TIMEOUT);
    }


}
