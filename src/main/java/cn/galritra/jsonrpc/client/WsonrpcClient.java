/*
 * Sends JSON-RPC requests over one WebSocket and blocks each caller until its reply arrives. A
 * request parks a future in pending under its id. The socket's message callback hands the text to
 * config.executor, onReply completes the matching future, and a close fails every future still
 * waiting. After connect() succeeds, any close that was not asked for starts a backoff loop on a
 * shared thread. Each attempt builds a new socket, and a successful open resets the delay.
 */
package cn.galritra.jsonrpc.client;

import cn.galritra.jsonrpc.core.Remote;
import cn.galritra.jsonrpc.core.exception.RemoteException;
import cn.galritra.jsonrpc.core.exception.WsonrpcException;
import cn.galritra.jsonrpc.json.JsonRpcError;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.PingFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A JSON-RPC 2.0 client over one WebSocket. Requests are text frames
 * {@code {"jsonrpc":"2.0","id":n,"method":m,"params":[..]}}; a reply is matched to its request by id.
 */
public class WsonrpcClient implements Remote {
    private static final Logger LOG = LoggerFactory.getLogger(WsonrpcClient.class);
    /**
     * One thread serves every client. It is a daemon, so pending reconnects never keep the JVM
     * running.
     */
    private static final ScheduledExecutorService RECONNECTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "wsonrpc-reconnect");
        t.setDaemon(true);
        return t;
    });

    private final URI uri;
    private final Wsonrpc.Config config;
    /**
     * Fixed for the life of this object; it stays the same across reconnects.
     */
    private final String sessionId = UUID.randomUUID().toString();
    /**
     * Ids start at 1 and are never reused by this client.
     */
    private final AtomicLong ids = new AtomicLong();
    /**
     * Keyed by the id's decimal text, so a reply id parsed as any number type with the same text
     * still matches.
     */
    private final Map<String, CompletableFuture<Map<?, ?>>> pending = new ConcurrentHashMap<>();
    /**
     * Volatile because reconnect attempts replace it on the reconnect thread while callers read
     * it.
     */
    private volatile WebSocketClient socket;
    private volatile boolean reconnect;
    private volatile int reconnectDelay;
    private WsonrpcClientStatusListener statusListener;
    private WsonrpcClientMessageListener messageListener;

    WsonrpcClient(URI uri, Wsonrpc.Config config) {
        this.uri = uri;
        this.config = config;
        this.reconnectDelay = config.reconnectInitialSeconds;
    }

    public void setStatusListener(WsonrpcClientStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setMessageListener(WsonrpcClientMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * Opens the connection, blocking until it is open; from then on an unexpected drop is
     * reconnected.
     *
     * @throws IOException the connection did not open within the timeout
     */
    public void connect() throws IOException, InterruptedException {
        // reconnect is set only after a successful open, so a failed first connect throws and
        // never starts the retry loop.
        if (!open()) {
            throw new IOException("Cannot connect to " + uri);
        }
        reconnect = true;
    }

    private boolean open() throws InterruptedException {
        // A new socket for every attempt; the field always points at the latest one.
        socket = newSocket();
        return socket.connectBlocking(config.timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public boolean isConnected() {
        WebSocketClient s = socket;
        return s != null && s.isOpen();
    }

    public String getSessionId() {
        return sessionId;
    }

    public Remote getRemote() {
        return this;
    }

    /**
     * Sends a WebSocket ping frame with this payload; the server's pong reaches
     * {@link WsonrpcClientMessageListener#onRecvPong}.
     */
    public void ping(byte[] payload) {
        PingFrame frame = new PingFrame();
        frame.setPayload(ByteBuffer.wrap(payload));
        socket.sendFrame(frame);
        if (messageListener != null) {
            messageListener.onSentPing(this, payload);
        }
    }

    /**
     * Closes the connection and stops reconnecting.
     */
    public void disconnect() {
        // Cleared before closing, so the resulting onSocketClosed does not schedule a reconnect.
        reconnect = false;
        WebSocketClient s = socket;
        if (s != null) {
            s.close();
        }
    }

    public void close() {
        // Also fires onDisconnected later, from the socket's own close callback.
        disconnect();
        if (statusListener != null) {
            statusListener.onClose(this);
        }
    }

    @Override
    public <T> T request(String method, Object[] params, Class<T> type, int timeoutMs) throws IOException, WsonrpcException {
        String id = String.valueOf(ids.incrementAndGet());
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("jsonrpc", "2.0");
        // Stored as a Long, so the id is written as a JSON number while pending keeps its text.
        request.put("id", Long.valueOf(id));
        request.put("method", method);
        request.put("params", params);
        byte[] message = config.json.toJson(request).getBytes(StandardCharsets.UTF_8);
        CompletableFuture<Map<?, ?>> reply = new CompletableFuture<>();
        // Registered before sending, so a reply that is decoded on another thread before send
        // returns still finds its future.
        pending.put(id, reply);
        try {
            WebSocketClient s = socket;
            if (s == null || !s.isOpen()) {
                throw new IOException("Not connected to " + uri);
            }
            s.send(new String(message, StandardCharsets.UTF_8));
            if (messageListener != null) {
                messageListener.onSentMessage(this, message);
            }
            // Completed by onReply, or failed by onSocketClosed when the connection drops first.
            Map<?, ?> response = reply.get(timeoutMs, TimeUnit.MILLISECONDS);
            // An error member wins over any result. For example, {"id":3,"error":{...}} throws
            // RemoteException even if a result is also present.
            if (response.get("error") != null) {
                throw new RemoteException(config.json.convert(response.get("error"), JsonRpcError.class));
            }
            return config.json.convert(response.get("result"), type);
        } catch (TimeoutException e) {
            throw new WsonrpcException(method + ": no reply within " + timeoutMs + " ms", e);
        } catch (ExecutionException e) {
            // Reached only through onSocketClosed, so the cause is its "Connection closed"
            // IOException.
            throw new IOException(method + ": " + e.getCause().getMessage(), e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException(method + ": interrupted");
        } finally {
            // Removed on every path, so a reply that arrives after the timeout finds no future and
            // is logged as unmatched.
            pending.remove(id);
        }
    }

    /**
     * Runs on config.executor. Only a JSON object whose id text matches a waiting request
     * completes anything; arrays, unknown ids and duplicates are logged.
     */
    private void onReply(String text) {
        try {
            Object response = config.json.parse(text);
            if (response instanceof Map) {
                CompletableFuture<Map<?, ?>> reply = pending.get(String.valueOf(((Map<?, ?>) response).get("id")));
                if (reply != null) {
                    reply.complete((Map<?, ?>) response);
                    return;
                }
            }
            LOG.warn("Unmatched message: {}", text);
        } catch (RuntimeException e) {
            // Malformed JSON is logged and dropped; the waiting caller then times out.
            LOG.warn("Unreadable message: {}", text, e);
        }
    }

    private void onSocketClosed(int code, String reason) {
        IOException closed = new IOException("Connection closed: " + code + " " + reason);
        // Fails every waiting request at once. Each request's own finally block removes its entry.
        pending.values().forEach(reply -> reply.completeExceptionally(closed));
        if (statusListener != null) {
            statusListener.onDisconnected(this, code, reason);
        }
        // A failed connect attempt closes with NEVER_CONNECTED; only a drop of an open connection
        // starts reconnecting here, further attempts are scheduled by scheduleReconnect itself.
        if (reconnect && code != CloseFrame.NEVER_CONNECTED) {
            scheduleReconnect();
        }
    }

    private void scheduleReconnect() {
        int delay = reconnectDelay;
        // The delay used now is read first, then the next one is grown. For example, with 5, 30
        // and 2 this call waits 5 s and stores 10.
        reconnectDelay = Math.min(delay * config.reconnectFactor, config.reconnectMaxSeconds);
        LOG.info("Reconnecting to {} in {} s", uri, delay);
        RECONNECTOR.schedule(() -> {
            try {
                // reconnect is read again after the wait, so a disconnect() during the wait
                // cancels the attempt. A failed attempt schedules the next, longer wait, and
                // success resets the delay in onOpen.
                if (reconnect && !open()) {
                    scheduleReconnect();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, delay, TimeUnit.SECONDS);
    }

    private WebSocketClient newSocket() {
        // The null argument means no extra handshake headers; config.timeoutMillis is the connect
        // timeout.
        WebSocketClient s = new WebSocketClient(uri, new Draft_6455(), null, config.timeoutMillis) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // Reset here, so the next drop starts again from the initial delay.
                reconnectDelay = config.reconnectInitialSeconds;
                if (statusListener != null) {
                    statusListener.onConnected(WsonrpcClient.this);
                }
            }

            @Override
            public void onMessage(String message) {
                // Hands decoding off the socket's read thread, unless the executor runs tasks
                // inline.
                config.executor.execute(() -> onReply(message));
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                // Binary frames are read as UTF-8 text and matched like text replies.
                onMessage(StandardCharsets.UTF_8.decode(bytes).toString());
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata f) {
                ByteBuffer data = f.getPayloadData();
                byte[] payload = new byte[data.remaining()];
                // Reading from a duplicate leaves the frame's own buffer position untouched.
                data.duplicate().get(payload);
                if (messageListener != null) {
                    messageListener.onRecvPong(WsonrpcClient.this, payload);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Called for failed connect attempts too, with NEVER_CONNECTED.
                onSocketClosed(code, reason);
            }

            @Override
            public void onError(Exception ex) {
                LOG.warn("WebSocket error on {}", uri, ex);
            }
        };
        // Java-WebSocket pings at this interval and closes a connection that stops answering; 0
        // turns this off.
        s.setConnectionLostTimeout(config.heartbeatSeconds);
        return s;
    }
}
