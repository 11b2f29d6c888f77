/*
 * Fronts a JSON-RPC connection to the robot controller: init builds the system-info, runtime,
 * math, serial, socket and register helpers around one shared client, while the per-robot
 * interface exists only between login and logout. init must be called before any getter or
 * getRobotNames, because the constructor stores nothing and the helpers stay null until then.
 * login checks the requested name against the controller's list before binding a RobotInterface to
 * that name.
 */
package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.execptions.RobotException;
import cn.galritra.aubo_sdk.aubo.execptions.RobotNotLoggedException;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * whole info for domain: aubo
 */
public class AuboApi {
    /**
     * Starts as "", is set by login and is reset to null by logout, so getCurrentRobotName can
     * return "", a robot name or null.
     */
    private String robotName = "";

    private Math math;
    private Serial serial;
    private Socket socket;
    private Remote client;
    private SystemInfo systemInfo;
    private RobotInterface robotInterface;
    private RuntimeMachine runtimeMachine;
    private RegisterControl registerControl;

    public AuboApi(Remote client) {
    }

    public void init(Remote client) {
        this.client = client;
        systemInfo = new SystemInfo(this.client);
        runtimeMachine = new RuntimeMachine(this.client);
        math = new Math(this.client);
        serial = new Serial(this.client);
        socket = new Socket(this.client);
        registerControl = new RegisterControl(this.client);
    }

    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public RuntimeMachine getRuntimeMachine() {
        return runtimeMachine;
    }

    public RegisterControl getRegisterControl() {
        return registerControl;
    }

    public Math getMath() {
        return math;
    }

    public Socket getSocket() {
        return socket;
    }

    public Serial getSerial() {
        return serial;
    }

    /**
     * robotInterface is null before the first successful login and again after logout, and this
     * check turns that state into an exception.
     */
    public RobotInterface getRobotInterface() throws RobotNotLoggedException {
        if (Objects.isNull(robotInterface)) {
            throw new RobotNotLoggedException("Use this object after login");
        }
        return this.robotInterface;
    }

    public List<String> getRobotNames() throws IOException, WsonrpcException {
        // Without init the client is null, so an empty list comes back instead of a remote call,
        // and every login then fails with RobotException.
        if (Objects.nonNull(this.client)) {
            return this.client.request("getRobotNames", null, List.class, CommonDef.RPC_TIMEOUT);
        } else {
            return Lists.newArrayList();
        }
    }

    public boolean login(String robotName) throws IOException, WsonrpcException, RobotException {
        List<String> robotNames = this.getRobotNames();
        if (!robotNames.contains(robotName)) {
            throw new RobotException("robot name is incorrect");
        }
        this.robotName = robotName;
        this.robotInterface = new RobotInterface(this.client, this.robotName);
        return true;
    }

    public String getCurrentRobotName() {
        return this.robotName;
    }

    public boolean logout(){
        this.robotInterface = null;
        this.robotName = null;
        return true;
    }


}
