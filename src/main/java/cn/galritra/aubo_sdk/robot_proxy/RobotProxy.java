package cn.galritra.aubo_sdk.robot_proxy;

import cn.galritra.aubo_sdk.aubo.RegisterControl;
import cn.galritra.aubo_sdk.aubo.RuntimeMachine;
import cn.galritra.aubo_sdk.aubo.Serial;
import cn.galritra.aubo_sdk.aubo.Socket;
import cn.galritra.aubo_sdk.aubo.SyncMove;
import cn.galritra.aubo_sdk.aubo.SystemInfo;
import cn.galritra.aubo_sdk.aubo.Trace;
import cn.galritra.aubo_sdk.aubo.entity.RtdeChannel;
import cn.galritra.aubo_sdk.aubo.entity.RtdeTopic;
import cn.galritra.aubo_sdk.aubo.execptions.RobotNotLoggedException;
import cn.galritra.aubo_sdk.aubo.execptions.RpcNotConnectedException;
import cn.galritra.aubo_sdk.aubo.execptions.RtdeNotConnectedException;
import cn.galritra.aubo_sdk.aubo.execptions.ScriptNotConnectedException;
import cn.galritra.aubo_sdk.aubo.execptions.SubscribeException;
import cn.galritra.aubo_sdk.aubo.robot.ForceControl;
import cn.galritra.aubo_sdk.aubo.robot.IoControl;
import cn.galritra.aubo_sdk.aubo.robot.MotionControl;
import cn.galritra.aubo_sdk.aubo.robot.RobotAlgorithm;
import cn.galritra.aubo_sdk.aubo.robot.RobotConfig;
import cn.galritra.aubo_sdk.aubo.robot.RobotManage;
import cn.galritra.aubo_sdk.aubo.robot.RobotState;
import cn.galritra.aubo_sdk.aubo_sdk.RpcClient;
import cn.galritra.aubo_sdk.aubo_sdk.RtdeClient;
import cn.galritra.aubo_sdk.aubo_sdk.ScriptClient;
import cn.galritra.aubo_sdk.aubo_sdk.api.ScriptErrorCallback;
import cn.galritra.aubo_sdk.aubo_sdk.api.ScriptVariableCallback;
import cn.galritra.aubo_sdk.aubo_sdk.api.SubscribeRtdeMsgCallback;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class defines robot proxy. This class is responsible for the
 * management of <code>Rpc</code>,<code>Rtde</code> and <code>Script</code>.<br>
 * Current interface provide's the following functions:<br>
 * <code>1.Rpc robot connection management<br>
 * 2.Script robot connection and management<br>
 * 3.Rtde robot connection and management<br>
 * 4.All commands of the Rpc interface of the robot management are
 *  provided for the upper layer call <br>
 * 5.All commands of the Script interface of the robot management
 *  are provided for the upper layer call <br>
 * 6.All instructions of the Rtde interface for robot management are provided for the upper layer call.</code>
 */
public class RobotProxy {
    /**
     * Instance logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(RobotProxy.class);

    /**
     * Rtde subscribe; record channel number, topic name,
     * corresponding callback and corresponding this object.<br>
     * <code>Record subscribed channels, topics, callbacks and objects.</code>
     */
    private final Map<Integer, RtdeChannel> rtdeChannelNumberWithTopicNameAndCallbackArrMap = new HashMap<>();

    /**
     * Rtde subscribe; which topic corresponds to which channel.<br>
     * <code>The channel corresponding to the subscribed topic.</code>
     */
    private final Map<String, Integer> rtdeTopicNameWithChannelNumberMap = new HashMap<>();

    /**
     * Rtde subscribe; the prefix of the topic to be subscribed,
     * <code>This parameter is determined based on the logged robot name.</code>
     */
    private String rtdeTopicPrefix = "";

    /**
     * The Rpc client.<br>
     * <code> Rpc client tool class for robot connection.</code>
     */
    private final RpcClient rpcClient = new RpcClient();
    /**
     * The Rtde client.<br>
     * <code>Rtde client tool class for robot connection.</code>
     */
    private final RtdeClient rtdeClient = new RtdeClient();
    /**
     * The Script client.<br>
     * <code>Script client tool class for robot connection.</code>
     */
    private final ScriptClient scriptClient = new ScriptClient();

    /**
     * The <code>getRpcClient</code> function is used to get the Rpc control object.
     *
     * @return The Rpc control object.
     */
    public RpcClient getRpcClient() {
        return this.rpcClient;
    }

    /**
     * The <code>getRtdeClient</code> function is used to get the Rtde control object.
     *
     * @return The Rtde control object.
     */
    public RtdeClient getRtdeClient() {
        return this.rtdeClient;
    }

    /**
     * The <code>getScriptClient</code> function is used to get the Script control object.
     *
     * @return The Script control object.
     */
    public ScriptClient getScriptClient() {
        return this.scriptClient;
    }

    /**
     * The <code>connect</code> function is used to connect the robot.
     *
     * @param targetIp   robot ip address.
     * @param rpcPort    Rpc port.
     * @param rtdePort   Rtde port.
     * @param scriptPort Script port.
     * @return <code>true</code> The last connection attempt succeeded.
     */
    public boolean connect(String targetIp, Integer rpcPort, Integer rtdePort, Integer scriptPort) {
        // Each step overwrites isConnect, so when all three run, the result reflects only the
        // script connection. RPC or RTDE failures show only in the log. If an exception is thrown,
        // the value set before it is returned.
        boolean isConnect = false;
        try {
            if (!Objects.isNull(rpcClient)) {
                // RPC_TIMEOUT applies only to the RPC connection; the RTDE and script connects
                // take no timeout here.
                isConnect = rpcClient.connect(targetIp, rpcPort, CommonDef.RPC_TIMEOUT);
                if (!isConnect) {
                    LOG.warn("Connected to RPC Server " + rpcPort + " FAILED.");
                } else {
                    LOG.info("Connected to RPC Server " + rpcPort);
                }
            }
            if (!Objects.isNull(rtdeClient)) {
                isConnect = rtdeClient.connect(targetIp, rtdePort);
                if (!isConnect) {
                    LOG.warn("Connected to RTDE Server " + rtdePort + " FAILED.");
                } else {
                    LOG.info("Connected to RTDE Server " + rtdePort);
                }
                // Register rtde callback
                registerRtdeMsgCallBack();
            }
            if (!Objects.isNull(scriptClient)) {
                isConnect = scriptClient.connect(targetIp, scriptPort);
                if (!isConnect) {
                    LOG.warn("Connected to SCRIPT Server " + scriptPort + " FAILED.");
                } else {
                    LOG.info("Connected to SCRIPT Server " + scriptPort);
                }
            }
        } catch (Exception e) {
            LOG.error("Robot proxy connected error:");
            e.printStackTrace();
        }
        return isConnect;
    }

    /**
     * The <code>disConnectFromServer</code> function is used to disconnect from the server.
     *
     * @return <code>true</code> The Script connection was disconnected.
     */
    public boolean disConnectFromServer() {
        // All three clients are disconnected in every case, but only the script result is
        // returned.
        rpcClient.disconnect();
        rtdeClient.disconnect();
        boolean disConnectSuccess = scriptClient.disconnect();
        // Only the message callback is removed; the recorded subscriptions and channel numbers are
        // kept.
        cancelRtdeMsgCallBack();
        return disConnectSuccess;
    }

    /**
     * The <code>hasConnected</code> function is used to check if the server is connected.
     *
     * @return <code>true</code> Has connected.
     */
    public boolean hasConnected() {
        // All three clients are queried, and the result is true only when all of them are
        // connected.
        boolean isConnect = rpcClient.hasConnected();
        isConnect = rtdeClient.hasConnected() && isConnect;
        return scriptClient.hasConnected() && isConnect;
    }

    /**
     * The <code>login</code> function is used to log in .<br>
     * This function is not required to work with <code>scriptClient</code>.
     *
     * @param name log in account number.
     * @return <code>true</code> Login successfully.
     * @throws WsonrpcException
     * @throws IOException
     */
    public boolean login(String name) throws WsonrpcException, IOException {
        // The prefix is only computed after a successful login. Topics subscribed before login use
        // the empty prefix.
        boolean isLogin = rpcClient.login(name);
        if (isLogin) {
            List<String> robots = getRobotNames();
            String name0 = getCurrentRobotName();
            // The prefix comes from the 1-based position in the robot list, so a match at the
            // second name gives "R2_". Matching uses contains, so with several matches the last
            // one wins, and no match leaves the prefix as it was.
            for (int i = 0; i < robots.size(); i++) {
                if (robots.get(i).contains(name0)) {
                    rtdeTopicPrefix = "R" + (i + 1) + "_";
                }
            }
        }
        return isLogin;
    }

    /**
     * The <code>getRobotNames</code> function is used to get the name of the robot.<br>
     * That is, the robot name obtained here is the arm name.
     *
     * @return The robots list.
     * @throws WsonrpcException
     * @throws IOException
     */
    public List<String> getRobotNames() throws WsonrpcException, IOException {
        return rpcClient.getRobotNames();
    }

    /**
     * The <code>getRobotIndex</code> function is used to get the robot index.<br>
     *
     * @return The robots index. <br>
     * -1:this robot is not in the server.<br>
     * 0:this robot is the first robot in the server.<br>
     * 1:this robot is the second robot in the server.<br>
     * 2:this robot is the third robot in the server.<br>
     * ......
     * @throws WsonrpcException
     * @throws IOException
     */
    public Integer getRobotIndex() throws WsonrpcException, IOException, RobotNotLoggedException {
        if (!hasLogin()) {
            throw new RobotNotLoggedException("Use this Function after login");
        }

        List<String> robots = getRobotNames();
        String name0 = getCurrentRobotName();
        // Uses exact equality, unlike the substring match in login, and returns -1 when the name
        // is not listed.
        return robots.indexOf(name0);
    }

    /**
     * The <code>logout</code> function is used to log out.<br>
     * This function is not required to work with <code>scriptClient</code>.
     *
     * @return <code>true</code> Logout successfully.
     */
    public boolean logout() {
        boolean isLogout = rpcClient.logout();
        if (isLogout) {
            // The prefix is cleared only on a successful logout. Existing subscriptions keep the
            // prefixed names they were made with.
            rtdeTopicPrefix = "";
        }
        return isLogout;
    }

    /**
     * The <code>getCurrentRobotName</code> function is used to get current robot name.
     *
     * @return The name of the current robot name.
     */
    public String getCurrentRobotName() {
        return rpcClient.getCurrentRobotName();
    }

    /**
     * The <code>hasLogin</code> function is used to check if you have logged in.
     *
     * @return <code>true</code> Has logged in.
     */
    public boolean hasLogin() {
        return rpcClient.hasLogined();
    }

    /**
     * The <code>sendMsg2RpcServer</code> function is used for control robot to send RPC command.
     *
     * @param msg Inject the command into the function according to JSON format.
     */
    public void sendMsg2RpcServer(String msg) {
        // The message is passed to the client unchanged, with no connection or login check in this
        // method.
        rpcClient.sendMsg2Server(msg);
    }

    /**
     * The <code>getMath</code> function is used to get the <code>Math instance</code>.
     *
     * @return The <code>Math instance</code>.
     */
    public cn.galritra.aubo_sdk.aubo.Math getMath() {
        return rpcClient.getMath();
    }

    /**
     * The <code>getRegisterControl</code> function is used to get the <code>RegisterControl</code> instance.
     *
     * @return The <code>RegisterControl</code> instance.
     */
    public RegisterControl getRegisterControl() {
        return this.rpcClient.getRegisterControl();
    }

    /**
     * The <code>getRuntimeMachine</code> function is used to get the <code>RuntimeMachine</code> instance.
     *
     * @return The <code>RuntimeMachine</code> instance.
     */
    public RuntimeMachine getRuntimeMachine() {
        return this.rpcClient.getRuntimeMachine();
    }

    /**
     * The <code>getSerial</code> function is used to get the <code>Serial</code> instance.
     *
     * @return The <code>Serial</code> instance.
     */
    public Serial getSerial() {

        return this.rpcClient.getSerial();
    }

    /**
     * The <code>getSocket</code> function is used to get the <code>Socket</code> instance.
     *
     * @return The <code>Socket</code> instance.
     */
    public Socket getSocket() {

        return this.rpcClient.getSocket();
    }

    /**
     * The <code>getSystemInfo</code> function is used to get the <code>SystemInfo</code> instance.
     *
     * @return The <code>SystemInfo</code> instance.
     */
    public SystemInfo getSystemInfo() {
        return this.rpcClient.getSystemInfo();
    }

    /**
     * The <code>getIoControl</code> function is used to get the <code>IoControl</code> instance.
     *
     * @return The <code>IoControl</code> instance.
     */
    public IoControl getIoControl() throws RobotNotLoggedException {
        // These delegates go through getRobotInterface, which declares RobotNotLoggedException, so
        // they are meant to be called after login.
        return this.rpcClient.getRobotInterface().getIoControl();
    }

    /**
     * The <code>getForceControl</code> function is used to get the <code>ForceControl</code> instance.
     *
     * @return The <code>ForceControl</code> instance.
     */
    public ForceControl getForceControl() throws RobotNotLoggedException {
        return this.rpcClient.getRobotInterface().getForceControl();
    }

    /**
     * The <code>getMotionControl</code> function is used to get the <code>MotionControl</code> instance.
     *
     * @return The <code>MotionControl</code> instance.
     */
    public MotionControl getMotionControl() throws RobotNotLoggedException {
        return this.rpcClient.getRobotInterface().getMotionControl();
    }

    /**
     * The <code>getRobotAlgorithm</code> function is used to get the <code>RobotAlgorithm</code> instance.
     *
     * @return The <code>RobotAlgorithm</code> instance.
     */
    public RobotAlgorithm getRobotAlgorithm() throws RobotNotLoggedException {
        return this.rpcClient.getRobotInterface().getRobotAlgorithm();
    }

    /**
     * The <code>getRobotConfig</code> function is used to get the <code>RobotConfig</code> instance.
     *
     * @return The <code>RobotConfig</code> instance.
     */
    public RobotConfig getRobotConfig() throws RobotNotLoggedException {
        return this.rpcClient.getRobotInterface().getRobotConfig();
    }

    /**
     * The <code>getRobotManage</code> function is used to get the <code>RobotManage</code> instance.
     *
     * @return The <code>RobotManage</code> instance.
     */
    public RobotManage getRobotManage() throws RobotNotLoggedException {
        return this.rpcClient.getRobotInterface().getRobotManage();
    }

    /**
     * The <code>getRobotState</code> function is used to get the <code>RobotState</code> instance.
     *
     * @return The <code>RobotState</code> instance.
     */
    public RobotState getRobotState() throws RobotNotLoggedException {
        return this.rpcClient.getRobotInterface().getRobotState();
    }

    /**
     * The <code>getSyncMove</code> function is used to get the <code>SyncMove</code> instance.
     *
     * @return The <code>SyncMove</code> instance.
     */
    public SyncMove getSyncMove() throws RobotNotLoggedException {
        return this.rpcClient.getRobotInterface().getSyncMove();
    }

    /**
     * The <code>getTrace</code> function is used to get the <code>Trace</code> instance.
     *
     * @return The <code>Trace</code> instance.
     */
    public Trace getTrace() throws RobotNotLoggedException {
        return this.rpcClient.getRobotInterface().getTrace();
    }

    /**
     * The <code>sendScript</code> function is used to send <code>Script scripts</code> to the robot.<br>
     *
     * @param msg Enter the <code>script</code> dialog box to send a command.
     * @throws ScriptNotConnectedException
     */
    public void sendScript(String msg) throws ScriptNotConnectedException {
        scriptClient.sendScript(msg);
    }

    /**
     * The <code>sendScriptByHttp</code> function is used
     * to send <code>Script scripts</code> to the robot by HTTP.<br>
     *
     * @param msg Enter the <code>script</code> dialog box to send a command.
     */
    public boolean sendScriptByHttp(String msg) {
        return scriptClient.sendScriptByHttp(msg);
    }

    /**
     * The <code>registerVariableChangeEvent</code> function is used
     * to Register <code>script changes</code> callbacks.
     *
     * @throws ScriptNotConnectedException
     */
    public void registerVariableChangeEvent(ScriptVariableCallback callBack) throws ScriptNotConnectedException {
        // Registration fails fast with ScriptNotConnectedException while the script connection is
        // down. sendScript leaves that check to the client.
        checkScriptClientObj();
        scriptClient.registerVariableChangeCallback(callBack);
    }

    /**
     * The <code>stopCallBackVariableChange</code> function is used to cancel
     * <code>script changes</code> event callbacks.
     */
    public void stopCallBackVariableChange() throws ScriptNotConnectedException {
        // Deregistration needs a live script connection too; while it is down this throws and the
        // callback stays registered.
        checkScriptClientObj();
        scriptClient.deregisterVariableCallback();
    }

    /**
     * The <code>registerScriptError</code> function is used
     * to Register <code>script error</code> callbacks.
     *
     * @throws ScriptNotConnectedException
     */
    public void registerScriptError(ScriptErrorCallback callback) throws ScriptNotConnectedException {
        checkScriptClientObj();
        scriptClient.registerErrorCallback(callback);
    }

    /**
     * The <code>stopCallBackScriptError</code> function is used
     * to cancel <code>script error</code> event callbacks.
     */
    public void stopCallBackScriptError() throws ScriptNotConnectedException {
        checkScriptClientObj();
        scriptClient.deregisterErrorCallback();
    }


    /**
     * The <code>batchAddRtdeTopicCallbacks</code>  function is used to add topic subscription callback.<br>
     * Attention, the <code>batchAddRtdeTopicCallbacks</code> class function can batch
     * subscribe to topics and bind callbacks and the corresponding this.
     *
     * @param topicNames to subscribe to topic.<br>
     *                   In the SDK, only the topics contained in the topic
     *                   pool in the <code>RtdeTopic</code> class are subscribed to.
     * @param callbacks  to be bound to the list in order, and this object corresponds one-to-one.
     * @param frequency  <code>1,10,20..</code> what frequency to subscribe to.
     * @param thisObjs   object list corresponds to callbacks.
     * @throws SubscribeException The subscribed topics in <code>topicNames</code> are not in the topic pool,
     *                            the array lengths of <code>topicNames and callbacks</code> are different,
     *                            the topics differ from those of an existing subscription,
     *                            the subscription exceeds the maximum number of channels.
     */
    public void batchAddRtdeTopicCallbacks(List<String> topicNames, List<SubscribeRtdeMsgCallback> callbacks, Integer frequency, List<Object> thisObjs) throws SubscribeException {


        // Only topics and callbacks are compared; the length of thisObjs is not checked here.
        if (topicNames.size() != callbacks.size()) {
            throw new SubscribeException("param not correct,The two arrays must be the same length");
        }
        final Map<String, RtdeTopic> topicPool = RtdeTopic.getTopicPool();
        // The whole list is validated before any existing subscription is removed, so an unknown
        // topic leaves all state unchanged.
        for (String topicName : topicNames) {
            if (!topicPool.containsKey(topicName)) {
                throw new SubscribeException("Topics to subscribe to must exist in the topic pool");
            }
        }

        // As long as the same topic already exists, delete it regardless of the channel, and then resubscribe.
        deleteRtdeTopicCallbacks(topicNames);

        // The channel is picked after the delete step, so a channel freed by resubscribing the
        // same topics can be reused. The delete step throws SubscribeException if the topics
        // differ from an existing subscription.
        Integer useChannel = getAnIdleChannel();

        List<String> subscribedTopicNames = Lists.newArrayList();

        topicNames.forEach(topicName -> {
            RtdeTopic topic = topicPool.get(topicName);
            String rtdeTopicName;
            // Only pool topics flagged as needing it get the prefix. Both maps keep the unprefixed
            // name, so lookups and deletion use the name as the caller passed it.
            if (topic.getNeedPrefix()) {
                rtdeTopicName = rtdeTopicPrefix + topicName;
            } else {
                rtdeTopicName = topicName;
            }
            subscribedTopicNames.add(rtdeTopicName);
            rtdeTopicNameWithChannelNumberMap.put(topicName, useChannel);
        });
        // Every topic in the batch shares one channel. The order of subscribedTopicNames sets the
        // order of values in each push, which must line up index for index with topicNames and
        // callbacks.
        rtdeClient.subscribeTopicChannel(subscribedTopicNames, frequency, useChannel);
        RtdeChannel channel = RtdeChannel.builder()
                .topicNames(topicNames)
                .callbacks(callbacks)
                .thisObjs(thisObjs)
                .build();
        rtdeChannelNumberWithTopicNameAndCallbackArrMap.put(useChannel, channel);
    }


    /**
     * The <code>deleteRtdeTopicCallbacks</code> function is used to delete topic subscription callback.<br>
     *
     * @param topicNamelist A list of topic names to delete to unsubscribe.
     * @throws SubscribeException The current topic must be the same as when it was added.
     */
    public void deleteRtdeTopicCallbacks(List<String> topicNamelist) throws SubscribeException {

        // The channel is taken from the first listed name that is subscribed. An empty list, or a
        // list with no subscribed name, returns without any change.
        Integer useChannel = null;
        for (String topicName : topicNamelist) {
            if (rtdeTopicNameWithChannelNumberMap.containsKey(topicName)) {
                useChannel = rtdeTopicNameWithChannelNumberMap.get(topicName);
                break;
            }
        }
        if (Objects.isNull(useChannel)) {
            return;
        }

        final List<String> topicNames = rtdeChannelNumberWithTopicNameAndCallbackArrMap.get(useChannel).topicNames;

        AtomicBoolean ab = new AtomicBoolean(true);
        topicNamelist.forEach(e -> ab.set(ab.get() && topicNames.contains(e)));
        if (!ab.get()) {
            throw new SubscribeException("The current topic must be the same as when it was added");
        }


        topicNames.forEach(topicName -> ab.set(ab.get() && topicNamelist.contains(topicName)));
        if (!ab.get()) {
            throw new SubscribeException("The current topic must be the same as when it was added");
        }

        // The whole channel is unsubscribed at once, and its number becomes free for
        // getAnIdleChannel.
        rtdeClient.unsubscribeChannel(useChannel);
        rtdeChannelNumberWithTopicNameAndCallbackArrMap.remove(useChannel);
        topicNamelist.forEach(rtdeTopicNameWithChannelNumberMap::remove);
    }

    /**
     * The <code>addRtdeTopicCallback</code> function is used to Add a topic subscription callback.<br>
     * Attention, the <code>addRtdeTopicCallback</code> class function subscribes to one topic
     * and binds a callback and the corresponding this.
     *
     * @param topicName to subscribe to <code>topic</code>.<br>
     *                  Topics contained in the topic pool in the <code>RtdeTopic</code> class
     *                  and flagged needPrefix are subscribed to with the robot prefix.
     * @param callback  to be bound.
     * @param frequency <code>1,10,20..</code> what frequency to subscribe to.
     * @param thisObj   object corresponds to callback.
     * @throws SubscribeException The topic differs from those of an existing subscription,
     *                            or the maximum number of channels exceeds.
     */
    public void addRtdeTopicCallback(String topicName, SubscribeRtdeMsgCallback callback, Integer frequency, Object thisObj) throws SubscribeException {

        // Removing any existing subscription of this topic first makes a re-add replace its
        // callback instead of taking a second channel.
        List<String> topicNames = Lists.newArrayList(topicName);

        // As long as the same topic already exists, delete it regardless of the channel, and then resubscribe.
        deleteRtdeTopicCallbacks(topicNames);

        Integer useChannel = getAnIdleChannel();
        String rtdeTopic;
        // As in the batch form, only pool topics flagged needPrefix get the prefix. Names outside
        // the pool are subscribed unchanged.
        if (RtdeTopic.getTopicPool().containsKey(topicName) && RtdeTopic.getTopicPool().get(topicName).getNeedPrefix()) {
            rtdeTopic = rtdeTopicPrefix + topicName;
        } else {
            rtdeTopic = topicName;
        }
        rtdeClient.subscribeTopicChannel(Lists.newArrayList(rtdeTopic), frequency, useChannel);
        // The local entries are written only after the subscribe call, so a throwing subscribe
        // leaves no entry here.
        rtdeTopicNameWithChannelNumberMap.put(topicName, useChannel);
        RtdeChannel channel = RtdeChannel.builder().topicNames(Lists.newArrayList(topicName))
                .callbacks(Lists.newArrayList(callback))
                .thisObjs(Lists.newArrayList(thisObj))
                .build();
        rtdeChannelNumberWithTopicNameAndCallbackArrMap.put(useChannel, channel);
    }

    /**
     * The <code>checkRpcClientObj</code> function used to check if the RPC connection is normal.
     *
     * @throws RpcNotConnectedException Connection exception.
     */
    private void checkRpcClientObj() throws RpcNotConnectedException {
        if (!rpcClient.hasConnected()) {
            throw new RpcNotConnectedException("Current robot proxy not connect");
        }
    }

    /**
     * The <code>checkScriptClientObj</code> function used to check if the script connection is normal.
     *
     * @throws ScriptNotConnectedException Connection exception.
     */
    private void checkScriptClientObj() throws ScriptNotConnectedException {
        if (!scriptClient.hasConnected()) {
            throw new ScriptNotConnectedException("Current robot proxy not connect");
        }
    }

    /**
     * The <code>checkRtdeClientObj</code> function used to check if the RTDE connection is normal.
     *
     * @throws RtdeNotConnectedException Connection exception.
     */
    private void checkRtdeClientObj() throws RtdeNotConnectedException {
        if (!rtdeClient.hasConnected()) {
            throw new RtdeNotConnectedException("Current robot proxy not connect");
        }
    }

    /**
     * The <code>registerRtdeMsgCallBack</code> function register the callback for all
     * channels subscribed to the RTDE and distributes it to the callback for the corresponding channel.
     */
    private void registerRtdeMsgCallBack() {
        // This is the live subscription map, not a copy, so channels added after registration are
        // dispatched as well.
        Map<Integer, RtdeChannel> channelMap = rtdeChannelNumberWithTopicNameAndCallbackArrMap;
        rtdeClient.registerMsgCallback(new SubscribeRtdeMsgCallback() {
            Object thisObjs;
            Object data;
            // Holds the last raw payload. thisObjs and data are written only through call on this
            // object.
            private Object msg;

            @Override
            public Object getMsg() {
                return msg;
            }

            @Override
            public void setMsg(Object data) {
                // Numbers are parsed as BigDecimal so the channel number prints as "3". Gson's
                // default Double would print "3.0", and Integer.valueOf would then throw a
                // NumberFormatException. Large integer values also stay exact.
                Gson g = new GsonBuilder()
                        .setObjectToNumberStrategy(ToNumberPolicy.BIG_DECIMAL)
                        .serializeNulls()
                        .create();
                // Each RTDE push is a JSON array string. Element 0 is the channel number and
                // elements 1..n are the values in the channel's topic order. Example: "[3, 12.5,
                // [1, 2]]" on a channel with two topics sends 12.5 to the first topic's callback
                // and [1, 2] to the second.
                List<Object> arrList = g.fromJson((String) data, List.class);
                final RtdeChannel rtdeChannel = channelMap.get(Integer.valueOf(arrList.get(0).toString()));
                final List<String> topicNames = rtdeChannel.topicNames;
                final List<SubscribeRtdeMsgCallback> callbacks = rtdeChannel.callbacks;
                final List<Object> objs = rtdeChannel.thisObjs;
                if (CollectionUtils.isNotEmpty(topicNames)) {
                    // Logging happens only when the payload differs from the previous one, which
                    // is stored at the end of setMsg.
                    if (!data.equals(this.msg)) {
                        LOG.debug("打印RTDE返回结果: " + data);
                        LOG.debug("打印Topic长度: " + topicNames.size());
                    }
                    for (int index = 0; index < topicNames.size(); index++) {
                        // A non-null bound object routes the value to call(obj, value); otherwise
                        // it goes to setMsg(value). When thisObjs is non-empty it is read at every
                        // topic index, so it must be at least as long as topicNames.
                        if (objs.size() > 0 && !Objects.isNull(objs.get(index))) {
                            // 这种回调是根据主题的个数=回调的个数=this的个数的开发思路进行订阅，一一对应提供响应的回调。
                            callbacks.get(index).call(objs.get(index), arrList.get(index + 1));
                        } else {
                            // 这种回调是根据主题的个数=回调的个数=this的个数的开发思路进行订阅，一一对应提供响应的回调。
                            callbacks.get(index).setMsg(arrList.get(index + 1));
                        }
                    }
                } else {
                    // With no topic names recorded, only the first callback is used and it
                    // receives element 1.
                    if (objs.size() > 0 && !Objects.isNull(objs.get(0))) {
                        // 这种情况是按照规范，每个主题的通道一一对应,insert一次就是为了打印(通道一数据的结构前面有一个通道号)
                        callbacks.get(0).call(objs.get(0), arrList.get(1));
                    } else {
                        // 这种情况是按照规范，每个主题的通道一一对应,this也就是主题的名称，就1个主题，不用循环直接赋值就行
                        callbacks.get(0).setMsg(arrList.get(1));
                    }
                }
                // Stored after dispatch, so getMsg returns the last raw payload and the next push
                // compares against it.
                this.msg = data;
            }

            @Override
            public void call(Object thisObjs, Object data) {
                this.thisObjs = thisObjs;
                this.data = data;
            }

            @Override
            public void distributeRtdeMsgCallBack(Integer channel, List<Object> msg) {

            }
        });
    }

    /**
     * The <code>cancelRtdeMsgCallBack</code> function Cancel the callback for all
     * channels subscribed to the RTDE and cancel the callback for the corresponding channel.
     */
    private void cancelRtdeMsgCallBack() {
        rtdeClient.deregisterMsgCallback();
    }

    /**
     * The <code>getAnIdleChannel</code> function is used to get the specified
     * Channel number without topic subscription.
     *
     * @return The idle RTDE channel number.
     * @throws SubscribeException All RTDE channels are busy.
     */
    private Integer getAnIdleChannel() throws SubscribeException {
        // Channels run from 0 to 99 and the lowest unused number is returned, so freed numbers are
        // reused first. Example: with 0 and 1 in use and 2 freed, the result is 2.
        int maxSubscribeChannel = 100;
        int channelNumber = -1;
        // 返回一个不被占用的channel
        for (int index = 0; index < maxSubscribeChannel; index++) {
            if (rtdeChannelNumberWithTopicNameAndCallbackArrMap.containsKey(index)) {
                continue;
            }
            channelNumber = index;
            break;
        }

        // Reached only when all 100 numbers are present in the channel map.
        if (channelNumber < 0) {
            throw new SubscribeException("All channel is busy");
        }
        return channelNumber;
    }
}
