package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.robot.ForceControl;
import cn.galritra.aubo_sdk.aubo.robot.IoControl;
import cn.galritra.aubo_sdk.aubo.robot.MotionControl;
import cn.galritra.aubo_sdk.aubo.robot.RobotAlgorithm;
import cn.galritra.aubo_sdk.aubo.robot.RobotConfig;
import cn.galritra.aubo_sdk.aubo.robot.RobotManage;
import cn.galritra.aubo_sdk.aubo.robot.RobotState;
import cn.galritra.jsonrpc.core.Remote;

/**
 * Groups the per-robot clients. All nine share one Remote and one robot name. They are built once
 * in the constructor, so each getter returns the same object for the life of this instance.
 */
public class RobotInterface {
    private Remote rpcClient;

/** RobotConfig Class */
    private RobotConfig config;
    /** MotionControl Class */
    private MotionControl motion;
    /** ForceControl Class */
    private ForceControl force;
    /** IoControl Class */
    private IoControl io;
    /** SyncMove Class */
    private SyncMove syncMove;
    /** RobotAlgorithm Class */
    private RobotAlgorithm algorithm;
    /** RobotManage Class */
    private RobotManage manage;
    /** RobotState Class */
    private RobotState state;
    /** Trace Class */
    private Trace trace;

    /**
     * <pre>
     *  Class that groups the interfaces of one robot
     * </pre>
     *
     * @param rpcClient RPC client instance
     * @param name      Robot name
     */
    public RobotInterface(Remote rpcClient, String name) {
        // Must come first. The constructors below read this.rpcClient, so moving this line after
        // them would pass them null.
        this.rpcClient = rpcClient;

        // name is neither checked nor kept here. Each sub-client gets it as given, so a null or
        // wrong name surfaces only when those clients use it.
        config = new RobotConfig(this.rpcClient, name);
        motion = new MotionControl(this.rpcClient, name);
        force = new ForceControl(this.rpcClient, name);
        io = new IoControl(this.rpcClient, name);
        syncMove = new SyncMove(this.rpcClient, name);
        algorithm = new RobotAlgorithm(this.rpcClient, name);
        manage = new RobotManage(this.rpcClient, name);
        state = new RobotState(this.rpcClient, name);
        trace = new Trace(this.rpcClient, name);
    }

/**
     * <pre>
     * Get the instance of RobotConfig class
     * </pre>
     *
     * @return RobotConfig instance
     */
    public RobotConfig getRobotConfig() {
        // Never null: the field is assigned only in the constructor, from a new expression.
        return this.config;
    }

    /**
     * <pre>
     * Get the instance of the MotionControl class
     * </pre>
     *
     * @return MotionControl instance
     */
    public MotionControl getMotionControl() {
        return this.motion;
    }

    /**
     * <pre>
     * Get the instance of ForceControl class
     * </pre>
     *
     * @return ForceControl instance
     */
    public ForceControl getForceControl() {
        return this.force;
    }

    /**
     * <pre>
     * Get the instance of the IoControl class
     * </pre>
     *
     * @return IoControl instance
     */
    public IoControl getIoControl() {
        return this.io;
    }

    /**
     * <pre>
     * Get the instance of SyncMove class
     * </pre>
     *
     * @return SyncMove instance
     */
    public SyncMove getSyncMove() {
        return this.syncMove;
    }

    /**
     * <pre>
     * Get the instance of RobotAlgorithm class
     * </pre>
     *
     * @return RobotAlgorithm instance
     */
    public RobotAlgorithm getRobotAlgorithm() {
        return this.algorithm;
    }

    /**
     * <pre>
     * Get the instance of RobotManage class
     * </pre>
     *
     * @return RobotManage instance
     */
    public RobotManage getRobotManage() {
        return this.manage;
    }

    /**
     * <pre>
     * Get the instance of RobotState class
     * </pre>
     *
     * @return RobotState instance
     */
    public RobotState getRobotState() {
        return this.state;
    }

    /**
     * <pre>
     * Get the instance of Trace class
     * </pre>
     *
     * @return Trace instance
     */
    public Trace getTrace() {
        return this.trace;
    }

}
