/*
 * Connects to the controller's script service over a WebSocket to send script text and receive
 * events, with an HTTP endpoint on the same host and port as a second way to submit scripts.
 * connect derives both URLs, then initEventHandler opens the socket on an executor thread and
 * blocks on websocketResult until the first callback reports the outcome. Incoming text is either
 * a pong, which updates keepAliveHeart against the time of the last hasConnected ping, or a JSON
 * event routed by its event name to the variable or error callback. Sending over the socket and
 * registering callbacks require an open socket and throw ScriptNotConnectedException otherwise.
 */
package cn.galritra.aubo_sdk.aubo_sdk;

import cn.galritra.aubo_sdk.aubo.entity.ScriptEventData;
import cn.galritra.aubo_sdk.aubo.entity.ScriptResponse;
import cn.galritra.aubo_sdk.aubo.execptions.ScriptNotConnectedException;
import cn.galritra.aubo_sdk.aubo_sdk.api.ScriptErrorCallback;
import cn.galritra.aubo_sdk.aubo_sdk.api.ScriptVariableCallback;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;
import cn.galritra.aubo_sdk.aubo_sdk.http.HttpClient4;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptClient {
    private static final Logger LOG = LoggerFactory.getLogger(ScriptClient.class);
    private WebSocketClient wsClient = null;
    private String wsUrl = null;
    private String httpUrl = null;
    /**
     * Set by the socket callbacks and read by connect once websocketResult has been completed;
     * disconnect resets it.
     */
    private boolean connectStatus = false;
    /**
     * False until a pong arrives within the keep-alive limit of the last ping; read through
     * checkKeepAliveHeart.
     */
    private boolean keepAliveHeart = false;
    /**
     * Stamped by each hasConnected call; pong lateness is measured from this time.
     */
    private long lastReceivedTime = 0L;
    private ExecutorService executor = null;
    private ScriptVariableCallback variableChangeCallBack = null;
    private ScriptErrorCallback scriptErrorCallBack = null;

    /**
     * Handoff between the socket callbacks and the blocking connect, replaced at the start of each
     * attempt so the new socket's callbacks complete the future being joined.
     */
    CompletableFuture<String> websocketResult = new CompletableFuture<String>();

    /**
     * 连接机械臂控制柜服务器
     *
     * @param host 主机地址
     * @param port 端口号
     * @return true:连接成功 false:连接失败
     */
    public boolean connect(final String host, int port) throws IOException, ExecutionException {
        String url = "ws://" + host + ":" + port;
        // Returns at once only for an open socket to the same host and port; any other case builds
        // a new socket.
        if (!Objects.isNull(wsClient) && wsClient.getReadyState() == ReadyState.OPEN && url.equals(wsUrl)) {
            return true;
        }
        wsUrl = url;
        // The HTTP endpoint shares the socket's host and port, with the path /aubo_script.
        httpUrl = "http://" + host + ":" + port + "/aubo_script";
        initEventHandler();
        return connectStatus;
    }

    /**
     * 断开连接机械臂控制柜服务器
     *
     * @return true:断开成功 false:未处于连接状态
     */
    public boolean disconnect() {
        if (!Objects.isNull(wsClient) && wsClient.getReadyState() == ReadyState.OPEN) {
            // Uses SCRIPT_CLOSE as the close code. httpUrl is kept, so sendScriptByHttp still
            // targets the last host after disconnecting.
            wsClient.close(CommonDef.SCRIPT_CLOSE.intValue());
            wsClient = null;
            wsUrl = null;
            connectStatus = false;
            return true;
        }
        return false;
    }

    /**
     * 检测客户端是否连接机械臂控制柜服务器
     *
     * @return true:已连接 false:未连接
     */
    public boolean hasConnected() {
        if (!Objects.isNull(wsClient) && wsClient.getReadyState() == ReadyState.OPEN) {
            // Also serves as the liveness probe: the timestamp set here is what onMessage compares
            // a pong against.
            lastReceivedTime = System.currentTimeMillis();
            wsClient.sendPing();
            return true;
        }
        return false;
    }

    /**
     * 发送script指令
     *
     * @param script Script指令
     * @throws ScriptNotConnectedException 机械臂连接错误
     */
    public void sendScript(String script) throws ScriptNotConnectedException {
        checkConnectedStatus();
        // Sent as a binary frame of the string's bytes in the platform default charset, not as a
        // text frame.
        wsClient.send(script.getBytes());
    }

    /**
     * 通过HTTP发送script指令
     *
     * @param script Script指令
     * @return true:发送成功 false:发送失败
     */
    public boolean sendScriptByHttp(String script) {
        // Success needs a non-empty reply whose JSON status is 200; an empty reply, or for example
        // status 500, yields false.
        boolean result = true;
        Map<String, Object> params = new HashMap<>(1);
        Map<String, Object> headers = new HashMap<>(1);
        params.put("data", script);
        headers.put("Content-Type", "text/plain");
        // The script travels as the data parameter with a text/plain content type; this path does
        // not need the WebSocket to be open.
        String s = HttpClient4.doPost(httpUrl, params, headers);
        if (!StringUtils.isEmpty(s)) {
            ScriptResponse sr = new Gson().fromJson(s, ScriptResponse.class);
            if (sr.getStatus().intValue() != 200) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 注册机械臂Variable数据变化回调
     *
     * @param variableChangeCallBack 机械臂Variable数据变化回调接口
     * @throws ScriptNotConnectedException 机械臂连接错误
     */
    public void registerVariableChangeCallback(ScriptVariableCallback variableChangeCallBack) throws ScriptNotConnectedException {
        // Registration is refused while disconnected, but the stored callback is kept across a
        // later disconnect and reconnect.
        checkConnectedStatus();
        this.variableChangeCallBack = variableChangeCallBack;
    }

    /**
     * 注销机械臂数据变化回调
     */
    public void deregisterVariableCallback() {
        // Allowed in any connection state; later variable events are then dropped.
        variableChangeCallBack = null;
    }

    /**
     * 注册机械臂异常回调
     *
     * @param scriptErrorCallBack 机械臂异常回调接口
     * @throws ScriptNotConnectedException 机械臂连接错误
     */
    public void registerErrorCallback(ScriptErrorCallback scriptErrorCallBack) throws ScriptNotConnectedException {
        checkConnectedStatus();
        this.scriptErrorCallBack = scriptErrorCallBack;
    }

    /**
     * 注销机械臂异常回调
     */
    public void deregisterErrorCallback() {
        scriptErrorCallBack = null;
    }

    public boolean checkKeepAliveHeart() {
        return keepAliveHeart;
    }

    private void initEventHandler() throws ExecutionException {
        // Created before the old pool is shut down and before the new task runs, so any callback
        // of the new socket completes this future.
        websocketResult = new CompletableFuture<String>();
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(2);
        executor.submit(() -> {
            wsClient = new WebSocketClient(URI.create(wsUrl)) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    LOG.warn("RTDE connected has open.");
                    connectStatus = true;
                    websocketResult.complete(String.valueOf(connectStatus));
                }

                @Override
                public void onMessage(String message) {
                    if (message.contains("pong")) {
                        // Uses the RTDE keep-alive limit as its threshold, with lateness measured
                        // from the last hasConnected ping.
                        if ((System.currentTimeMillis() - lastReceivedTime) > CommonDef.RTDE_KEEP_ALIVE_TIME.intValue()) {
                            keepAliveHeart = false;
                        } else {
                            keepAliveHeart = true;
                        }
                    } else {
                        // Any text that does not contain "pong" is parsed as a script event in
                        // JSON.
                        distributeReceiveData(message);
                    }
                    // Any incoming message, not only onOpen, can release a waiting connect; once
                    // the future holds a value, these calls leave it unchanged.
                    websocketResult.complete(String.valueOf(connectStatus));
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    LOG.warn("SCRIPT connected close.");
                    connectStatus = false;
                    websocketResult.complete(String.valueOf(connectStatus));
                }

                @Override
                public void onError(Exception ex) {
                    LOG.error("RTDE connected error.");
                    connectStatus = false;
                    websocketResult.complete(String.valueOf(connectStatus));
                }
            };
            wsClient.connect();
        });
        // Waits without a time limit until the first callback of the new socket completes the
        // future.
        websocketResult.join();
    }

    private void distributeReceiveData(String jsonStr) {
        ScriptEventData receiveData = new Gson().fromJson(jsonStr, ScriptEventData.class);
        // Only updateVariable and error events are routed; other events are ignored, and an event
        // with no matching callback registered is dropped.
        if (receiveData.getEvent().equals("updateVariable")) {
            if (!Objects.isNull(variableChangeCallBack)) {
                variableChangeCallBack.setVariable(receiveData);
            }
        } else if (receiveData.getEvent().equals("error")) {
            if (!Objects.isNull(scriptErrorCallBack)) {
                scriptErrorCallBack.setError(receiveData);
            }
        }
    }

    private void checkConnectedStatus() throws ScriptNotConnectedException {
        // A socket that exists but is still connecting or closing counts as not connected.
        if (Objects.isNull(wsClient) || wsClient.getReadyState() != ReadyState.OPEN) {
            throw new ScriptNotConnectedException("Current script client not in open status");
        }
    }
}
