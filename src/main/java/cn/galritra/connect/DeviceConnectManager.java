/*
 * Keeps one process-wide link to a robot controller and relays its events to the app. connect
 * records the address and, when BuildConfig.useAuboSdk is set, runs connectByAuboSdk on an IO
 * coroutine. That method creates a RobotProxy, logs in to the first robot name reported, registers
 * script handlers, subscribes RTDE topics and pushes the operational mode to DeviceManager.
 * startPingPang separately opens a heartbeat websocket on the interaction port plus a backend
 * heartbeat. Events from both paths fan out to the OnConnectStatusCallback list, and each topic
 * message goes to the single SubscriptionCallback; disconnect and reset tear everything down.
 */
package cn.galritra.connect;

import cn.galritra.aubo_sdk.aubo.entity.ScriptEventData;
import cn.galritra.aubo_sdk.aubo.enums.OperationalModeType;
import cn.galritra.aubo_sdk.aubo.execptions.RobotNotLoggedException;
import cn.galritra.aubo_sdk.aubo.execptions.ScriptNotConnectedException;
import cn.galritra.aubo_sdk.aubo.execptions.SubscribeException;
import cn.galritra.aubo_sdk.aubo_sdk.api.ScriptErrorCallback;
import cn.galritra.aubo_sdk.aubo_sdk.api.ScriptVariableCallback;
import cn.galritra.aubo_sdk.aubo_sdk.RpcClient;
import cn.galritra.aubo_sdk.aubo_sdk.api.SubscribeRtdeMsgCallback;
import cn.galritra.aubo_sdk.robot_proxy.RobotProxy;
import cn.galritra.common.extensions.AnyExtKt;
import cn.galritra.common.log.Logger;
import cn.galritra.common.utils.AppUtil;
import cn.galritra.common.utils.ToastUtil;
import cn.galritra.connect.bean.ErrCode;
import cn.galritra.connect.bean.MessageTypeEnumForAuboSdk;
import cn.galritra.connect.heartbeat.AuboSDKConnectManager;
import cn.galritra.connect.heartbeat.AuboSDKConnectManagerCallback;
import cn.galritra.connect.heartbeat.HeartbeatDetectionManager;
import cn.galritra.connect.heartbeat.PingPongCallback;
import cn.galritra.connect.heartbeat.WebSocketPingPong;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;
import cn.galritra.util.ContainerUtil;
import cn.galritra.util.GsonUtil;
import cn.galritra.util.PreferenceUtils;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineStart;

import okhttp3.WebSocket;

import okio.ByteString;

public class DeviceConnectManager {

    public static final String TAG = "DeviceConnectManager";

    private String ip = "";
    /**
     * When non-empty, connectByAuboSdk dials this address instead of ip and shows a toast saying
     * so; startPingPang still builds its URL from ip.
     */
    private String controlIpSettedByManual = ""; // 手动设置链接control端的ip
    public final static String PORT_SUBSCRIPTION = "8092";
    public final static String PORT_INTERACTION = "8093";

    public static final int RPC_PORT = 9012;
    public static final int RTDE_PORT = 9013;
    public static final int SCRIPT_PORT = 30003;

    private RobotProxy proxy = null;
    /**
     * Interval argument for both RTDE batch subscriptions made in connectByAuboSdk.
     */
    private static final int INTERVAL_TIME_SUBSCRIBE_RTDE = 100; // 轮询时间
    /**
     * Wait passed to postDelayedInIoThread before an output just written is read back to check
     * that it took effect.
     */
    private static final long DELAY_TIME_GET_STANDARD_DIGITAL_OUTPUT = 100;
    /**
     * Guards against a second heartbeat: set when startPingPang gets past its checks, cleared by
     * onClosed, stopPingPang and disconnect.
     */
    private boolean hasStartPingPang = false;
    /**
     * Last mode pushed to DeviceManager; updateAutoStatus does nothing while the controller keeps
     * reporting this value, and disconnect nulls it so the next connection pushes again.
     */
    private OperationalModeType operationalMode;

    /**
     * Parallel lists: the callback at index i handles the topic at index i, and the pairs go to
     * batchAddRtdeTopicCallbacks; resetConnectArray empties them at the start of every
     * connectByAuboSdk so repeated connects do not pile up duplicate subscriptions.
     */
    ArrayList<String> topics =new ArrayList<>();
    ArrayList<String> messageTopics =new ArrayList<>();
    ArrayList<SubscribeRtdeMsgCallback> callbacks =new ArrayList<>();
    ArrayList<SubscribeRtdeMsgCallback> callbackMessage = new ArrayList<>();

    /**
     * webSocketInteraction is captured from the heartbeat's onWS and carries every send;
     * disconnect closes and nulls both sockets.
     */
    private WebSocket webSocketInteraction, webSocketSubscription;
    private Gson gson = new Gson();

    /**
     * onConnected fires on heartbeat open or SDK login, onConnectFailure when an SDK step fails,
     * onDisconnected with NETWORK_ERROR, CONTROL_CRASH or a backend code, onClosing when a socket
     * closes, and onBackendConnected from the backend heartbeat.
     */
    public interface OnConnectStatusCallback {
        void onConnected();
        void onConnectFailure();
        void onBackendConnected(Boolean connected);
        void onDisconnected(ErrCode errCode);
        void onClosing(Integer code, String reason);
    }

    /**
     * Only one receiver is held; while it is null, RTDE messages are dropped in the per-topic
     * callbacks.
     */
    public interface SubscriptionCallback {
        void onMessage(String topic, Object msg);
    }

    /**
     * Copy-on-write so listeners can be added or removed while a notification loop is iterating,
     * including from inside a callback.
     */
    private List<OnConnectStatusCallback> onConnectStatusCallbacks = new CopyOnWriteArrayList<>();
    private SubscriptionCallback subscriptionCallback;

    private DeviceConnectManager() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that thread-safe without locking.
     */
    private static class InstanceHolder {
        static final DeviceConnectManager DEVICE_CONNECT_MANAGER = new DeviceConnectManager();
    }

    public static DeviceConnectManager getInstance() {
        return InstanceHolder.DEVICE_CONNECT_MANAGER;
    }

    /**
     * Returns at once; the SDK connection runs on a coroutine, with null passed so failures reach
     * every registered listener. When useAuboSdk is false only the address is stored.
     */
    public void connect(String ip) {
        this.ip = ip;
        Logger.i(TAG, "init ip:" + ip);
        if(BuildConfig.useAuboSdk){
            AnyExtKt.io(CoroutineStart.DEFAULT, (p0, p1) -> {
                connectByAuboSdk(null); // 用aubo sdk建立链接
                return null;
            });
        }
    }

    /**
     * Returns early when the preference turns heartbeats off (default on) or one already runs;
     * otherwise wires socket events to the listeners, starts the websocket and backend heartbeats
     * and begins the SDK connection check.
     */
    public void startPingPang() {

        // 是否开启心跳
        boolean enableHeartbeatDetectionManager = PreferenceUtils.getSettingBoolean(AppUtil.getApp(), "PREFER_KEY_ENABLE_HEARTBEAT_DETECTION_MANAGER", true);
        Logger.i(TAG, "startPingPang enableHeartbeatDetectionManager:" + enableHeartbeatDetectionManager);
        if(!enableHeartbeatDetectionManager) {
            return;
        }

        if (hasStartPingPang) {
            return;
        } else {
            hasStartPingPang = true;
        }

        // Uses ip, not controlIpSettedByManual, so the heartbeat targets the address given to
        // connect or setIp.
        String url ="ws://"+getInstance().getIp()+":" + DeviceConnectManager.PORT_INTERACTION;
        WebSocketPingPong.INSTANCE.initialize(url, new PingPongCallback() {

            @Override
            public void onWS(WebSocket webSocket) {
                webSocketInteraction = webSocket;
            }

            @Override
            public void onOpen(WebSocket webSocket) {
                for (OnConnectStatusCallback onConnectStatusCallback : onConnectStatusCallbacks) {
                    onConnectStatusCallback.onConnected();
                }
            }

            @Override
            public void onFailure(WebSocket webSocket) {
                onConnectStatusCallbacks.forEach(onConnectStatusCallback ->
                        onConnectStatusCallback.onDisconnected(ErrCode.NETWORK_ERROR));
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                onConnectStatusCallbacks.forEach(onConnectStatusCallback -> onConnectStatusCallback.onClosing(code, reason));
                // Cleared after a close so a later startPingPang can open a new heartbeat.
                hasStartPingPang = false;
            }

            @Override
            public void onControlAlive(JsonElement value) {

            }

            @Override
            public void onControlError(JsonElement value) {
                // The value is read as a boolean; false is reported as CONTROL_CRASH, true is
                // ignored.
                boolean success = value.getAsBoolean();
                if (!success) {
                    onConnectStatusCallbacks.forEach(onConnectStatusCallback ->
                            onConnectStatusCallback.onDisconnected(ErrCode.CONTROL_CRASH));
                }
            }

            @Override
            public void onUnknownType(String type, JsonElement value) {

            }
        });

        // 初始化完成之后设置心跳未停止
        WebSocketPingPong.INSTANCE.setIsClosed(false);
        // 启动心跳
        WebSocketPingPong.INSTANCE.start();
        // 后端心跳(8091)，结果交给同一组监听
        HeartbeatDetectionManager.INSTANCE.continuePingPang((code, reason) -> {
            // Each handler relays to every listener and returns Unit.INSTANCE as the Kotlin
            // function type requires; the third handler is passed as null.
            onConnectStatusCallbacks.forEach(callback -> callback.onClosing(code, reason));
            return Unit.INSTANCE;
        }, errCode -> {
            onConnectStatusCallbacks.forEach(callback -> callback.onDisconnected(errCode));
            return Unit.INSTANCE;
        }, null, connected -> {
            onConnectStatusCallbacks.forEach(callback -> callback.onBackendConnected(connected));
            return Unit.INSTANCE;
        });
        // 链接auboSDK
        connectAuboSDK();
    }

    /**
     * Starts AuboSDKConnectManager's connection check with callbacks that do nothing, so its
     * outcome reaches no listener; disconnect stops it only when a proxy exists.
     */
    public void connectAuboSDK() {
        AuboSDKConnectManager.INSTANCE.startCheckingAuboSDKConnection(new AuboSDKConnectManagerCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onConnect() {

            }
        });
    }

    /**
     * Stops both heartbeats but does not touch the proxy or webSocketInteraction; the flag is
     * cleared first so a later startPingPang can run.
     */
    public void stopPingPang() {
        hasStartPingPang = false;
        HeartbeatDetectionManager.INSTANCE.stopPingPang();
        if (WebSocketPingPong.INSTANCE.getWebSocket() != null) {
            // 设置心跳以关闭
            WebSocketPingPong.INSTANCE.setIsClosed(true);
            // 4000 lies in the close-code range RFC 6455 leaves to applications; cancel then drops
            // the connection at once instead of waiting for the peer's close reply.
            WebSocketPingPong.INSTANCE.getWebSocket().close(4000, "");
            WebSocketPingPong.INSTANCE.getWebSocket().cancel();
        } else {
            Logger.e("WebSocket", "WebSocket 是 null，无法关闭");
        }
    }

    public void resetConnectArray(){
        topics.clear();
        messageTopics.clear();
        callbacks.clear();
        callbackMessage.clear();
    }

    /**
     * Blocking sequence: connect, list robots, log in to the first, check login, register the
     * variable handler, subscribe topics, register the error handler, read the mode. Each failing
     * step logs, reports the failure and returns, skipping every later step.
     */
    public void connectByAuboSdk(OnConnectStatusCallback onConnectStatusCallback) {
        // 初始化数组
        resetConnectArray();

        String ipTemp = ip;
        // 固定ip链接control端
        if(!ContainerUtil.isEmpty(controlIpSettedByManual)){
            String msg = "连接control的ip为固定值：" + controlIpSettedByManual;
            // The toast is posted to the main dispatcher because this method can run on the IO
            // coroutine started by connect.
            AnyExtKt.main(CoroutineStart.DEFAULT, (scope, continuation)->{
                ToastUtil.showLongToast(msg);
                return null;
            });
            ipTemp = controlIpSettedByManual;
            Logger.i(TAG, msg);
        }

        Logger.i(TAG, "connectByAuboSdk, ip: " + ipTemp);
        proxy = new RobotProxy();
        // A false result ends the attempt before any RPC call is made.
        boolean connect = proxy.connect(ipTemp, RPC_PORT, RTDE_PORT, SCRIPT_PORT);
        Logger.i(TAG, "connectByAuboSdk, 连接状态: " + connect);
        if(!connect){
            Logger.e(TAG, "connectByAuboSdk, proxy.connect() == false");
            addConnectFailedCallback(onConnectStatusCallback);
            return;
        }

        List<String> list;
        try {
            list = proxy.getRobotNames();
        } catch (WsonrpcException | IOException e) {
            Logger.e(TAG, "connectByAuboSdk, proxy.getRobotNames()", e);
            addConnectFailedCallback(onConnectStatusCallback);
            return;
        } catch (Throwable e) {
            Logger.e(TAG, "connectByAuboSdk, device list == null|| list.isEmpty()");
            addConnectFailedCallback(onConnectStatusCallback);
            return;
        }
        // With no robot there is nothing to log in to, so a null or empty list fails the attempt.
        if (list == null || list.isEmpty()) {
            Logger.e(TAG, "connectByAuboSdk, device list == null|| list.isEmpty()");
            addConnectFailedCallback(onConnectStatusCallback);
            return;
        }

        try {
            proxy.login(list.get(0));
        } catch (WsonrpcException | IOException e) {
            Logger.e(TAG, "connectByAuboSdk, proxy.login(list.get(0))", e);
            addConnectFailedCallback(onConnectStatusCallback);
            return;
        }

        boolean hasLogin = proxy.hasLogin();
        Logger.i(TAG, "connectByAuboSdk, 登录状态: " + hasLogin);

        // Both a successful and a rejected login are broadcast to every registered listener, even
        // when a specific onConnectStatusCallback was passed in.
        if (hasLogin){
            for (OnConnectStatusCallback callback : onConnectStatusCallbacks) {
                callback.onConnected();
            }
        }else{
            onConnectStatusCallbacks.stream().forEach(OnConnectStatusCallback::onConnectFailure);
            return;
        }

        // 脚本变量订阅
        try {
            // The handler keeps only the latest variable message in its own field and logs each
            // get and set.
            proxy.registerVariableChangeEvent(new ScriptVariableCallback() {
                // 保存 msg 属性
                private Object msg;

                /**
                 * 获取脚本发送的变量消息。
                 */
                @Override
                public Object getVariable() {
                    Logger.e("Get variable msg: " + msg.toString());
                    return this.msg;
                }

                /**
                 * 设置脚本变量消息。
                 */
                @Override
                public void setVariable(Object msg) {
                    Logger.e("set variable msg: " + msg.toString());
                    this.msg = msg;
                }
            });
        } catch (ScriptNotConnectedException e) {
            Logger.e(TAG, "connectByAuboSdk, proxy.registerVariableChangeEvent", e);
            addConnectFailedCallback(onConnectStatusCallback);
            return;
        }

        // 订阅除 MODETYPE、EXPAND_POSE_STATUS、RETRACT_POSE_STATUS、MESSAGE 以外的所有topic
        for (MessageTypeEnumForAuboSdk type : MessageTypeEnumForAuboSdk.values()) {
            // MESSAGE gets its own batch below, and the other three excluded types are not
            // subscribed here; e.g. for values A, MODETYPE and MESSAGE, topics ends as [A] and
            // messageTopics as [MESSAGE].
            if (!(type.equals(MessageTypeEnumForAuboSdk.MODETYPE) || type.equals(MessageTypeEnumForAuboSdk.EXPAND_POSE_STATUS) || type.equals(MessageTypeEnumForAuboSdk.RETRACT_POSE_STATUS) || type.equals(MessageTypeEnumForAuboSdk.MESSAGE))) {
                addTopic(type.getType()); // 增加订阅的topic以及消息回调
            }
        }
        // 增加 message 订阅的topic以及消息回调
        addMessageTopic();

        try {
            // Two separate batches with the same interval and an empty last list; if the first
            // throws, the message batch is never added.
            proxy.batchAddRtdeTopicCallbacks(this.topics, this.callbacks, INTERVAL_TIME_SUBSCRIBE_RTDE, new ArrayList<>());
            proxy.batchAddRtdeTopicCallbacks(this.messageTopics, this.callbackMessage, INTERVAL_TIME_SUBSCRIBE_RTDE, new ArrayList<>());
        } catch (SubscribeException e) {
            Logger.e(TAG, "connectByAuboSdk, proxy.batchAddRtdeTopicCallbacks", e);
            addConnectFailedCallback(onConnectStatusCallback);
            return;
        }

        try {
            // Script errors are only logged as JSON; getError returns null.
            proxy.registerScriptError(new ScriptErrorCallback() {
                @Override
                public void setError(ScriptEventData data) {
                    Logger.e(TAG, "registerScriptError error:" + GsonUtil.toJson(data));
                }

                @Override
                public Object getError() {
                    return null;
                }
            });
        } catch (ScriptNotConnectedException e) {
            Logger.e(TAG, "connectByAuboSdk, proxy.registerScriptError", e);
            addConnectFailedCallback(onConnectStatusCallback);
            return;
        }

        // Pushes the session's mode to DeviceManager unless it equals the one already cached.
        updateAutoStatus();
    }

    /**
     * A specific listener gets the failure alone; with null, as from connect, every registered
     * listener is told.
     */
    private void addConnectFailedCallback(OnConnectStatusCallback onConnectStatusCallback) {
        if(onConnectStatusCallback != null) {
            onConnectStatusCallback.onConnectFailure();
        } else {
            onConnectStatusCallbacks.forEach(OnConnectStatusCallback::onConnectFailure);
        }
    }

    /**
     * Forwards the mode only on change: with X cached and X read, nothing happens. The mapping
     * goes by constant name, so AutoStatus needs a constant for each reported name, or valueOf
     * throws IllegalArgumentException, which the catch does not cover.
     */
    public void updateAutoStatus() {
        try {
            if(proxy != null){
                OperationalModeType modeType = proxy.getRobotManage().getOperationalMode();
                if(modeType.equals(this.operationalMode)) {
                    return;
                }
                this.operationalMode = modeType;
                AutoStatus autoStatus = AutoStatus.valueOf(modeType.name());
                DeviceManager.INSTANCE.setAutoStatus(autoStatus);
            }
        } catch (IOException| RobotNotLoggedException | WsonrpcException e) {
            Logger.e(TAG, "createSubscriptionWS, proxy.getRobotManage().getOperationalMode()", e);
        }
    }

    /**
     * Replaces messageTopics with a one-element list rather than appending, and adds one callback
     * that forwards each message to subscriptionCallback under the MESSAGE topic name; only setMsg
     * does anything.
     */
    private void addMessageTopic() {
        // mesage订阅合并为一个topic
        messageTopics = Lists.newArrayList(MessageTypeEnumForAuboSdk.MESSAGE.getType());

        callbackMessage.add(new SubscribeRtdeMsgCallback() {
            @Override
            public void distributeRtdeMsgCallBack(Integer integer, List<Object> list) {

            }

            @Override
            public void call(Object o, Object o2) {

            }

            @Override
            public void setMsg(Object msg) {
                if(null != subscriptionCallback) {
                    subscriptionCallback.onMessage(MessageTypeEnumForAuboSdk.MESSAGE.getType(), msg);
                }
            }

            @Override
            public Object getMsg() {
                return null;
            }
        });

    }

    /**
     * Each callback captures its own topic, so subscriptionCallback learns which topic a message
     * came from; adding to both lists here keeps them aligned by index.
     */
    private void addTopic(String topic) {
        topics.add(topic);
        callbacks.add(new SubscribeRtdeMsgCallback() {

            @Override
            public void distributeRtdeMsgCallBack(Integer integer, List<Object> list) {

            }

            @Override
            public void call(Object o, Object o2) {

            }

            @Override
            public void setMsg(Object msg) {
                if(null != subscriptionCallback) {
                    subscriptionCallback.onMessage(topic, msg);
                }
            }

            @Override
            public Object getMsg() {
                return null;
            }
        });
    }

    /**
     * Dropped without notice when no heartbeat socket has been captured; the boolean
     * WebSocket.send returns is ignored.
     */
    public void send(String message) {
        if (webSocketInteraction != null) {
            Logger.d(TAG, "send, message:" + message);
            webSocketInteraction.send(message);
        }
    }

    public void send(MsgRobotTypeEnum type, MsgRunningTypeEnum status, Object data) {
        send(new WsCmd(type, status, data).toString());
    }

    public void send(WsCmd cmd) {
        send(cmd.toString());
    }

    /**
     * Sends a binary frame; also dropped when no socket is captured.
     */
    public void send(ByteString string) {
        if (webSocketInteraction != null) {
            webSocketInteraction.send(string);
        }
    }

    /**
     * Closes the subscription socket, then disconnects and drops the proxy, then closes the
     * heartbeat socket; if a step throws, the later steps are skipped.
     */
    public void disconnect(int code, String reason) throws SubscribeException {
        if (webSocketSubscription != null) {
            webSocketSubscription.close(code, reason);
            webSocketSubscription = null;
        }
        if(proxy != null){
            AuboSDKConnectManager.INSTANCE.stopChecking();
            proxy.disConnectFromServer();
            proxy = null;
            // The next connection reports its mode again (DeviceManager.reset() has set Automatic).
            operationalMode = null;
        }
        if (webSocketInteraction != null) {
            // A socket closed on purpose is not opened again, and the backend heartbeat ends with it.
            // The flag is cleared here too: a controller that is gone never confirms the close, so
            // onClosed would not clear it, and the next startPingPang would open nothing.
            hasStartPingPang = false;
            WebSocketPingPong.INSTANCE.setIsClosed(true);
            HeartbeatDetectionManager.INSTANCE.stopPingPang();
            webSocketInteraction.close(code, reason);
            webSocketInteraction = null;
        }
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public String getControlIpSettedByManual() {
        return controlIpSettedByManual;
    }

    public void setControlIpSettedByManual(String controlIpSettedByManual) {
        this.controlIpSettedByManual = controlIpSettedByManual;
    }

    /**
     * The list accepts duplicates, so a listener added twice is notified twice; remove takes out
     * one occurrence.
     */
    public void addOnConnectStatusCallback(OnConnectStatusCallback onConnectStatusCallback) {
        this.onConnectStatusCallbacks.add(onConnectStatusCallback);
    }

    public void removeOnConnectStatusCallback(OnConnectStatusCallback onConnectStatusCallback) {
        this.onConnectStatusCallbacks.remove(onConnectStatusCallback);
    }

    public void setSubscriptionCallback(SubscriptionCallback subscriptionCallback) {
        this.subscriptionCallback = subscriptionCallback;
    }

    /**
     * Listeners and the subscription receiver are cleared before disconnecting, so none of them
     * hears about this shutdown or any later message.
     */
    public void reset() throws SubscribeException {
        onConnectStatusCallbacks.clear();
        setSubscriptionCallback(null);
        disconnect(1000, "切换设备");
    }

    /**
     * webView跳转前断开连接
     */
    public void resetOnWebView() throws SubscribeException {
        // Unlike reset, keeps listeners and the subscription receiver, so a later reconnect
        // reports to them again.
        disconnect(1000, "跳转到Webview");
    }

    /**
     * Checks only that a proxy or subscription socket object exists, not that the link is alive;
     * isRpcClientConnectedStatus is the live check.
     */
    public boolean hasConnect() {
        if(BuildConfig.useAuboSdk){
            return !(proxy == null);
        }else {
            return !(webSocketSubscription == null);
        }
    }

    public RobotProxy getRobotProxy() {
        return proxy;
    }

    public RpcClient getRpcClient() {
        return proxy != null ? proxy.getRpcClient() : null;
    }

    /**
     * Whether the RPC client is connected now: probes it with a ping, so a live link passes at once.
     */
    public boolean isRpcClientConnectedStatus() {
        // With no proxy there is no client and the result is false.
        RpcClient rpcClient = getRpcClient();
        return rpcClient != null && rpcClient.hasConnected();
    }

    public void setStandardDigitalOutput(Integer idx, boolean level){
        setStandardDigitalOutput(idx, level, null);
    }

    /**
     * Retries after a 300 delay when the read-back fails and tryTime is below 3; starting at 0,
     * attempts run with tryTime 0, 1, 2 and 3, so at most four writes, and one when
     * tryCheckAndRetry is false.
     */
    public void setStandardDigitalOutput(Integer idx, boolean level, boolean tryCheckAndRetry, int tryTime){
        setStandardDigitalOutput(idx, level, isSuccess->{
            if(tryCheckAndRetry && !isSuccess && tryTime < 3) {
                AnyExtKt.postDelayedInIoThread(
                        (scope1, continuation1)->{
                            setStandardDigitalOutput(idx, level, tryCheckAndRetry, tryTime + 1);
                            return null;
                        }, 300L
                );
            }
            return null;
        });
    }

    // 设置标准IO
    public void setStandardDigitalOutput(Integer idx, boolean level, Function1<Boolean, Unit> onResult) {
        // The write happens only with a proxy and its errors are just logged; the read-back is
        // scheduled either way, and onResult runs on that delayed task after this method has
        // returned.
        try {
            if(proxy != null) {
                proxy.getIoControl().setStandardDigitalOutput(idx, level);
            }
        } catch (IOException | WsonrpcException | RobotNotLoggedException e) {
            Logger.e(TAG, "setStandardDigitalOutput, idx:" + idx + " level:" + level + " failed", e);
        }
        AnyExtKt.postDelayedInIoThread(
                (scope2, continuation2)->{
                    Boolean standardDigitalOutput = getStandardDigitalOutput(idx);
                    // A null read (no proxy or a failed read) counts as failure, as does a level
                    // other than the one requested.
                    boolean cmdSendSuccess = standardDigitalOutput != null && standardDigitalOutput.booleanValue() == level;
                    Logger.d(TAG, "setStandardDigitalOutput, cmdSendSuccess:" + cmdSendSuccess + " idx:" + idx + " level:" + level + " standardDigitalOutput:" + standardDigitalOutput);

                    if(onResult != null) {
                        onResult.invoke(cmdSendSuccess);
                    }
                    return null;
                }, DELAY_TIME_GET_STANDARD_DIGITAL_OUTPUT);
    }

    /**
     * Returns null, not false, when there is no proxy or the read fails, so callers can tell an
     * unknown level from a low one.
     */
    public Boolean getStandardDigitalOutput(Integer idx) {
        Boolean standardDigitalOutput = null;
        try {
            standardDigitalOutput = proxy !=null?
                    proxy.getIoControl().getStandardDigitalOutput(idx):null;
        } catch (IOException | WsonrpcException | RobotNotLoggedException e) {
            Logger.e(TAG, "getStandardDigitalOutput, idx:" + idx + " failed", e);
        }
        return standardDigitalOutput;
    }

    /**
     * Needs a proxy: with none the call throws NullPointerException; other failures propagate as
     * declared, and the manager's Integer result is returned unchanged.
     */
    public Integer getRestartInterfaceBoard() throws RobotNotLoggedException, WsonrpcException, IOException {
        return proxy.getRobotManage().restartInterfaceBoard();
    }


    /**
     * 解除保护停止状态
     */
    public Integer getSetUnlockProtectiveStop() throws RobotNotLoggedException, WsonrpcException, IOException {
        // Like getRestartInterfaceBoard, requires a proxy and passes the Integer result and
        // exceptions straight to the caller.
        return proxy.getRobotManage().setUnlockProtectiveStop();
    }
}
