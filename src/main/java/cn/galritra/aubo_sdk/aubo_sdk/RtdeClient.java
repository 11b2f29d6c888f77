/*
 * Keeps a plain WebSocket connection to the controller's real-time data stream and forwards each
 * non-keepalive text frame to a registered callback. connect blocks the caller until the socket
 * opens, closes or errors, using websocketResult as the handoff from the socket's callback thread.
 * Subscriptions are sent as JSON arrays of method and params, where a set_recipe recipe names the
 * channel, update period and topic list. Unsubscribing sends the same recipe with a zero period
 * and no topics. Liveness is tracked by hasConnected, which stamps lastReceivedTime and sends a
 * ping, and by onMessage, which sets keepAliveHeart according to how late a "pong" text arrives.
 */
package cn.galritra.aubo_sdk.aubo_sdk;

import cn.galritra.aubo_sdk.aubo.entity.RtdeRecipe;
import cn.galritra.aubo_sdk.aubo.execptions.SubscribeException;
import cn.galritra.aubo_sdk.aubo_sdk.api.SubscribeRtdeMsgCallback;
import cn.galritra.aubo_sdk.aubo_sdk.constants.CommonDef;

import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.net.URI;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RtdeClient {
    private static final Logger LOG = LoggerFactory.getLogger(RtdeClient.class);
    private WebSocketClient wsClient = null;
    private SubscribeRtdeMsgCallback onMessageCallback = null;
    private String currentUrl = null;
    /**
     * Written by the socket callbacks and read by connect after websocketResult is completed;
     * cleared by disconnect.
     */
    private boolean connectStatus = false;
    /**
     * Stays false until a timely pong has been seen after a hasConnected call; read through
     * checkKeepAliveHeart.
     */
    private boolean keepAliveHeart = false;
    /**
     * Time of the most recent ping sent by hasConnected, the reference point for judging pong
     * latency.
     */
    private long lastReceivedTime = 0L;
    private ExecutorService executor = null;

    /**
     * Replaced at the start of each connect attempt. Only the first complete() call sets its value,
     * and initEventHandler blocks on it.
     */
    CompletableFuture<String> websocketResult = new CompletableFuture<String>();

    /**
     * 连接机械臂控制柜服务器
     *
     * @param host 主机地址
     * @param port 端口号
     * @return true:连接成功 false:连接失败
     */
    public boolean connect(final String host, final Integer port) {
        String url = "ws://" + host + ":" + port;
        // Reuses the socket only when it targets the same host and port and is open; otherwise
        // initEventHandler builds a new socket for the new URL.
        if (!Objects.isNull(wsClient) && url.equals(currentUrl) && wsClient.getReadyState() == ReadyState.OPEN) {
            return true;
        }
        currentUrl = url;
        initEventHandler();
        // After the wait this is true only when onOpen fired; a close or error before opening
        // leaves it false.
        return connectStatus;
    }

    /**
     * 断开连接机械臂控制柜服务器
     *
     * @return true:断开成功 false:未处于连接状态
     */
    public boolean disconnect() {
        if (!Objects.isNull(wsClient) && wsClient.getReadyState() == ReadyState.OPEN) {
            // Closes with the RTDE_CLOSE code and forgets the URL, so the next connect builds a
            // new socket. A socket that is not open is left in place and false is returned.
            wsClient.close(CommonDef.RTDE_CLOSE.intValue());
            wsClient = null;
            currentUrl = null;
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
            // Doubles as the connectivity check before every send, so each subscribe or
            // unsubscribe also refreshes the ping timestamp.
            lastReceivedTime = System.currentTimeMillis();
            wsClient.sendPing();
            return true;
        }
        return false;
    }

    /**
     * 注册机械臂数据变化回调
     *
     * @param onMessageCallback 机械臂数据回调接口
     */
    public void registerMsgCallback(SubscribeRtdeMsgCallback onMessageCallback) {
        this.onMessageCallback = onMessageCallback;
    }

    /**
     * 注销机械臂数据变化回调
     */
    public void deregisterMsgCallback() {
        onMessageCallback = null;
    }

    /**
     * 订阅机械臂数据频道
     *
     * @param topics 机械臂数据
     * @param freq   接收机械臂数据的频率
     * @param chanel 频道号(0-99)
     * @throws SubscribeException 机械臂未连接或频道号不支持
     */
    public void subscribeTopicChannel(List<String> topics, Integer freq, Integer chanel) throws SubscribeException {
        // The range is checked before the connection, so a bad channel fails even when
        // disconnected; a null chanel throws on unboxing here.
        if (chanel < 0 || chanel > 99) {
            throw new SubscribeException("Unsupported channel number");
        }
        sendMsg2Server("set_recipe",
                RtdeRecipe.builder()
                        .chanel(chanel)
                        .frequency(1000 / freq)
                        .trigger(0)
                        .to_server(false)
                        .segments(topics)
                        .build()
        );
    }

    /**
     * 取消机械臂数据订阅
     *
     * @param chanel 频道号(0-99)
     * @throws SubscribeException 机械臂未连接或频道号不支持
     */
    public void unsubscribeChannel(Integer chanel) throws SubscribeException {
        if (chanel < 0 || chanel > 99) {
            throw new SubscribeException("Unsupported channel number");
        }
        sendMsg2Server("set_recipe",
                RtdeRecipe.builder()
                        .chanel(chanel)
                        .frequency(0d)
                        .trigger(0)
                        .to_server(false)
                        .segments(Lists.newArrayList())
                        .build()
        );
    }

    public boolean checkKeepAliveHeart() {
        // Reports only the last evaluated pong; it changes only when another ping is sent and a
        // pong text arrives.
        return keepAliveHeart;
    }

    private void initEventHandler() {
        // A new two-thread pool is created on every connect, and the socket is built on one of its
        // threads. The previous connect's pool is shut down.
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(2);
        websocketResult = new CompletableFuture<String>();
        executor.submit(() -> {
            wsClient = new WebSocketClient(URI.create(currentUrl)) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    LOG.warn("RTDE connected has open.");
                    connectStatus = true;
                    // connectStatus is set before completing, so connect reads true once its join
                    // returns.
                    websocketResult.complete(String.valueOf(connectStatus));
                }

                @Override
                public void onMessage(String message) {
                    // Any text containing "pong" is treated as a keepalive reply, not data. A
                    // reply arriving later than RTDE_KEEP_ALIVE_TIME after the last ping clears
                    // keepAliveHeart; a timely reply sets it.
                    if (message.contains("pong")) {
                        // The interval is measured from the last hasConnected call, not from the
                        // last received message.
                        if ((System.currentTimeMillis() - lastReceivedTime) > CommonDef.RTDE_KEEP_ALIVE_TIME.intValue()) {
                            keepAliveHeart = false;
                        } else {
                            keepAliveHeart = true;
                        }
                    } else {
                        distributeReceiveData(message);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    LOG.warn("RTDE connected close.");
                    connectStatus = false;
                    // Also fires for a refused or dropped connection, releasing a waiting connect
                    // with false; after an open, a later close only updates connectStatus.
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
        // Waits without a time limit, so connect returns only after one of onOpen, onClose or
        // onError has run.
        websocketResult.join();
    }

    private void distributeReceiveData(Object o) {
        if (!Objects.isNull(onMessageCallback)) {
            // The raw JSON text is handed over unparsed; messages that arrive with no callback
            // registered are dropped.
            onMessageCallback.setMsg(o);
        }
    }

    private void sendMsg2Server(String method, Object params) throws SubscribeException {
        if (!hasConnected()) {
            throw new SubscribeException("Current RTDE client not in open status");
        }
        // Serialises method and params separately and joins them in an array literal, giving text
        // shaped like ["set_recipe",{...recipe fields...}].
        String data = "[" + new Gson().toJson(method) + "," + new Gson().toJson(params) + "]";
        wsClient.send(data);
    }
}
