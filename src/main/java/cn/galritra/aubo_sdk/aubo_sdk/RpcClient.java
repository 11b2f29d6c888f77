/*
 * Wraps a JSON-RPC-over-WebSocket client to a robot controller and exposes the inherited AuboApi
 * calls through it. connect builds a fresh client and a two-thread executor when the URL changes
 * or the old link is down, then hands the client's remote to the base API through init.
 * hasConnected probes liveness by sending a WebSocket ping whose payload carries a unique key. The
 * pong listener looks that key up in pingPongMap, stops its timer and completes the waiting future
 * with true, while the timer completes it with false after TIMEOUT. The base API starts with a
 * null remote and only receives one in connect.
 */
package cn.galritra.aubo_sdk.aubo_sdk;

import cn.galritra.aubo_sdk.aubo.AuboApi;
import cn.galritra.aubo_sdk.aubo.execptions.RobotException;
import cn.galritra.jsonrpc.client.Wsonrpc;
import cn.galritra.jsonrpc.client.WsonrpcClient;
import cn.galritra.jsonrpc.client.WsonrpcClientMessageListener;
import cn.galritra.jsonrpc.client.WsonrpcClientStatusListener;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;
import cn.galritra.jsonrpc.json.support.gson.GsonImplementor;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RpcClient extends AuboApi {
    private static final Logger LOG = LoggerFactory.getLogger(RpcClient.class);
    /**
     * Milliseconds hasConnected waits for a matching pong before reporting false, so an
     * unresponsive link blocks the caller for about seven seconds.
     */
    private static final int TIMEOUT = 7000;
    private WsonrpcClient client = null;
    private ExecutorService executor = null;
    private String clientId;
    private String currentUrl;
    /**
     * Maps each probe key to a two-element list holding the Timer at index 0 and the
     * CompletableFuture at index 1, which onRecvPong casts back by position. Entries are added by
     * hasConnected and removed only by the timeout task.
     */
    private Map<String, List<Object>> pingPongMap = new HashMap<>();

    public RpcClient() {
        // The base API is created with no remote; connect supplies one through init once a client
        // exists.
        super(null);
    }

    /**
     * 连接机械臂控制柜服务器
     *
     * @param host    主机地址
     * @param port    端口号
     * @param timeout 超时时间(毫秒)
     * @return true:连接成功 false:连接失败
     * @throws Exception 控制柜连接错误
     */
    public boolean connect(final String host, final Integer port, final Integer timeout) throws Exception {
        String url = "ws://" + host + ":" + port;
        // Rebuilds only when there is no client, the host or port changed, or the existing client
        // reports disconnected; otherwise the current session is reused and a warning is logged.
        if (Objects.isNull(client) || !(url.equals(currentUrl) && client.isConnected())) {
            if (client != null) {
                client.close();
            }
            if (executor != null) {
                executor.shutdown();
            }
            // Each rebuild gets its own two-thread pool; the previous pool is shut down just above
            // so its queued work can finish.
            executor = Executors.newFixedThreadPool(2);
            client = Wsonrpc.config()
                    .executor(executor)
                    .json(new GsonImplementor())
                    .heartbeatSeconds(10)
                    .reconnectSeconds(5, 30, 2)
                    .timeoutMillis(timeout)
                    .client(url);
            client.setStatusListener(new WsonrpcClientStatusListener() {
                @Override
                public void onConnected(WsonrpcClient client) {
                    LOG.info("onConnected...");
                }
                @Override
                public void onDisconnected(WsonrpcClient client, int closeStatus, String reason) {
                    LOG.info("onDisconnected...");
                }
                @Override
                public void onClose(WsonrpcClient client) {
                    LOG.info("onClose...");
                }
            });
            client.setMessageListener(new WsonrpcClientMessageListener() {
                @Override
                public void onSentMessage(WsonrpcClient client, byte[] message) {

                }
                @Override
                public void onRecvPong(WsonrpcClient client, byte[] message) {
                    String s = new String(message);
                    // Pongs without the probe wrapper are ignored. Stripping the wrapper from
                    // "__ping{12345678}__" leaves the key "12345678", matching the key
                    // hasConnected stored.
                    if (s.contains("__ping{")) {
                        String key = s.replace("__ping{", "").replace("}__", "");
                        if (pingPongMap.containsKey(key)) {
                            ((Timer) pingPongMap.get(key).get(0)).cancel();
                            ((CompletableFuture) pingPongMap.get(key).get(1)).complete(String.valueOf(true));
                        }
                    }
                }

                @Override
                public void onSentPing(WsonrpcClient client, byte[] message) {

                }
            });
            // currentUrl, clientId and the base API's remote are updated only after connect()
            // returns; if it throws, the exception reaches the caller with these fields unchanged.
            client.connect();
            currentUrl = url;
            clientId = client.getSessionId();
            super.init(client.getRemote());
        } else {
            LOG.warn("Rpc has connected!");
        }
        // Reports the client's state after the call, not whether a new client was built.
        return client.isConnected();
    }

    /**
     * 断开连接机械臂控制柜服务器
     *
     * @return true:仍处于连接 false:已断开
     */
    public boolean disconnect() {
        // Returns true only if the client still reports connected after disconnect, the opposite
        // sense of connect's result.
        client.disconnect();
        return client.isConnected();
    }

    /**
     * 检测客户端是否连接机械臂控制柜服务器
     *
     * @return true:已连接 false:未连接
     */
    public boolean hasConnected() {
        try {
            // The probe runs on the client's executor while the calling thread blocks in join
            // until either the pong or the timer completes the future.
            if (client.isConnected()) {
                CompletableFuture websocketResult = new CompletableFuture<String>();
                executor.submit(() -> {
                    // The key is the current epoch milliseconds followed by a random number from 0
                    // to 999, joined as text rather than added: time 12345 and random 678 give
                    // "12345678".
                    String key = String.valueOf(new Date().getTime()) + (int) (Math.random() * 1000);
                    Timer timer = new Timer("Rpc探活定时器");
                    pingPongMap.put(key, Arrays.asList(timer, websocketResult));
                    sendMsg2Server("__ping{" + key + "}__");
                    // Scheduled after the ping is sent; if no matching pong arrives within
                    // TIMEOUT, the entry is dropped and the probe answers false.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            pingPongMap.remove(key);
                            websocketResult.complete(String.valueOf(false));
                        }
                    }, TIMEOUT);
                });
                return Boolean.parseBoolean((String) websocketResult.join());
            }
        } catch (Exception e) {
            LOG.error("Rpc is not connected.");
            e.printStackTrace();
        }
        // Reached when the client is not connected or the probe threw; either way the client's own
        // flag is returned.
        return client.isConnected();
    }

    /**
     * 登陆机械臂控制柜服务器
     *
     * @return true:登陆成功 false:登陆失败
     */
    @Override
    public boolean login(String robotName) {
        try {
            // Controller errors are logged and reported as false instead of propagating.
            return super.login(robotName);
        } catch (IOException | WsonrpcException | RobotException ie) {
            LOG.error("Rpc login failed.");
            ie.printStackTrace();
        }
        return false;
    }

    /**
     * 检测客户端是否登陆机械臂控制柜服务器
     *
     * @return true:已登录 false:未登录
     */
    public boolean hasLogined() {
        try {
            // Treated as logged in when the controller returns at least one robot name; a null or
            // empty list, or a controller error, gives false.
            return !CollectionUtils.isEmpty(super.getRobotNames());
        } catch (IOException | WsonrpcException ire) {
            LOG.error("Rpc get login status error.");
            ire.printStackTrace();
        }
        return false;
    }

    /**
     * 登出机械臂控制柜服务器
     *
     * @return true:登出成功 false:登出失败
     */
    @Override
    public boolean logout() {
        return super.logout();
    }

    /**
     * 关闭连接机械臂控制柜服务器客户端
     */
    public void close() {
        client.close();
    }

    public void sendMsg2Server(String pingMsg) {
        try {
            // Sends the text as a WebSocket ping payload, not as a data message. Failures are only
            // logged, so a probe whose ping fails ends through its timeout.
            client.ping(pingMsg.getBytes());
        } catch (Exception e) {
            LOG.error("Rpc send message to Server has error.");
            e.printStackTrace();
        }
    }
}
