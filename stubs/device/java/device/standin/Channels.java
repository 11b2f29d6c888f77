package device.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

import static device.standin.ControllerStandIn.*;

/** The stand-in's WebSocket channels: command 8093, heartbeat 8091, JSON-RPC 9012, RTDE 9013, script 30003. */
final class Channels {
    private Channels() { }

    /** A Java-WebSocket server that reports when it listens (or why it cannot). Pings get pongs by default. */
    abstract static class Ws extends WebSocketServer {
        final ControllerStandIn s;
        private final CountDownLatch started = new CountDownLatch(1);
        private volatile Exception failure;

        Ws(ControllerStandIn s, int port) {
            super(new InetSocketAddress(s.host, port));
            this.s = s;
            setReuseAddr(true);
            setDaemon(true);
        }

        void listen() throws Exception {
            start();
            if (!started.await(5, TimeUnit.SECONDS) || failure != null)
                throw new IOException("cannot listen on " + s.host + ":" + getAddress().getPort() + ": " + failure);
        }

        abstract void text(WebSocket c, String text);

        @Override public void onStart() { started.countDown(); }
        @Override public void onOpen(WebSocket c, ClientHandshake h) { }
        @Override public void onClose(WebSocket c, int code, String reason, boolean remote) { }
        @Override public void onError(WebSocket c, Exception e) { if (c == null) { failure = e; started.countDown(); } }
        @Override public void onMessage(WebSocket c, ByteBuffer b) { onMessage(c, StandardCharsets.UTF_8.decode(b).toString()); }
        @Override public void onMessage(WebSocket c, String text) {
            try { text(c, text); } catch (RuntimeException e) { System.err.println("stand-in " + getClass().getSimpleName() + ": " + e + " for " + text); }
        }
    }

    /** 8093: the app's {"type","status","data"} commands; the stand-in also sends {"type":13,"data":true} keep-alives. */
    static final class Command extends Ws {
        Command(ControllerStandIn s) { super(s, COMMAND_PORT); }
        @Override void text(WebSocket c, String text) { s.command(text); }
    }

    /** 8091: "__ping${N}__" answered "__pong${N}__"; {"type":1,"data":bool} recorded and echoed. */
    static final class Heartbeat extends Ws {
        Heartbeat(ControllerStandIn s) { super(s, HEARTBEAT_PORT); }
        @Override void text(WebSocket c, String text) {
            if (text.startsWith("__ping")) { c.send("__pong" + text.substring(6)); return; }
            JsonObject m = JsonParser.parseString(text).getAsJsonObject();
            if (m.has("type") && m.get("type").getAsInt() == 1) {
                synchronized (s) { s.controlRunning = m.get("data").getAsBoolean(); }
                c.send(text);
            }
        }
    }

    /** 9012: JSON-RPC 2.0 over text (or binary) frames, for the arm SDK calls the app makes. */
    static final class Rpc extends Ws {
        Rpc(ControllerStandIn s) { super(s, RPC_PORT); }

        @Override void text(WebSocket c, String text) {
            // JSON-RPC 2.0 answers a frame that is not valid JSON with error -32700, and a batch
            // (a JSON array) with an array of replies. Here both throw before any reply is built,
            // and onMessage only logs them, so the caller gets no answer.
            JsonObject req = JsonParser.parseString(text).getAsJsonObject();
            if (!req.has("id") || req.get("id").isJsonNull()) return; // notification: no answer
            JsonObject resp = new JsonObject();
            resp.addProperty("jsonrpc", "2.0");
            resp.add("id", req.get("id"));
            JsonElement p = req.get("params");
            JsonArray params = p != null && p.isJsonArray() ? p.getAsJsonArray() : new JsonArray();
            try {
                resp.add("result", call(req.get("method").getAsString(), params));
            } catch (NoSuchMethodException e) {
                resp.add("error", JsonParser.parseString("{\"code\":-32601,\"message\":\"Method not found\"}"));
            } catch (RuntimeException e) {
                JsonObject err = new JsonObject();
                err.addProperty("code", -32602);
                err.addProperty("message", "Invalid params: " + e.getMessage());
                resp.add("error", err);
            }
            c.send(resp.toString());
        }

        private JsonElement call(String method, JsonArray a) throws NoSuchMethodException {
            JsonPrimitive ok = new JsonPrimitive(0);
            synchronized (s) {
                switch (method.replaceFirst("^rob1\\.", "")) {
                    case "getRobotNames": { JsonArray n = new JsonArray(); n.add("rob1"); return n; }
                    case "RobotManage.getOperationalMode": return new JsonPrimitive(s.operationalMode);
                    case "RobotManage.restartInterfaceBoard": s.interfaceBoardRestarts++; s.safetyMode = "Normal"; return ok;
                    case "RobotManage.setUnlockProtectiveStop": s.protectiveStopUnlocks++; s.safetyMode = "Normal"; return ok;
                    case "IoControl.setStandardDigitalOutput": {
                        JsonPrimitive level = a.get(1).getAsJsonPrimitive();
                        s.setOutput(a.get(0).getAsInt(), level.isBoolean() ? level.getAsBoolean() : level.getAsInt() != 0);
                        return ok;
                    }
                    case "IoControl.getStandardDigitalOutput": return new JsonPrimitive(s.output(a.get(0).getAsInt()));
                    case "RegisterControl.setBool": s.registers.put(a.get(0).getAsString(), a.get(1).getAsBoolean()); return ok;
                    case "RobotState.getJointPositions": return array(s.q);
                    case "RobotState.getTcpPose": return array(s.tcp);
                    default: throw new NoSuchMethodException(method);
                }
            }
        }
    }

    /**
     * 9013: RTDE. ["set_recipe",{"chanel":c,"frequency":f,"segments":[..]}] subscribes channel c (f in Hz, 0 = stop);
     * the stand-in then pushes [c, v1, v2, ...] every 1000/f ms with values from its state.
     */
    static final class Rtde extends Ws {
        private final Map<WebSocket, Map<Integer, ScheduledFuture<?>>> subs = new ConcurrentHashMap<>();
        private final Map<WebSocket, Queue<JsonObject>> messages = new ConcurrentHashMap<>();

        Rtde(ControllerStandIn s) { super(s, RTDE_PORT); }

        @Override void text(WebSocket c, String text) {
            JsonArray call = JsonParser.parseString(text).getAsJsonArray();
            if (!"set_recipe".equals(call.get(0).getAsString())) return;
            JsonObject r = call.get(1).getAsJsonObject();
            int channel = r.get("chanel").getAsInt();
            double freq = r.has("frequency") ? r.get("frequency").getAsDouble() : 0;
            List<String> topics = new ArrayList<>();
            if (r.has("segments")) r.getAsJsonArray("segments").forEach(t -> topics.add(t.getAsString()));
            Map<Integer, ScheduledFuture<?>> mine = subs.computeIfAbsent(c, k -> new ConcurrentHashMap<>());
            ScheduledFuture<?> old = mine.remove(channel);
            if (old != null) old.cancel(false);
            if (freq <= 0 || topics.isEmpty()) return;
            if (topics.stream().anyMatch(t -> t.endsWith("message"))) messages.putIfAbsent(c, new ConcurrentLinkedQueue<>());
            long period = Math.max(10, Math.round(1000 / freq));
            mine.put(channel, s.timer.scheduleAtFixedRate(() -> push(c, channel, topics), period, period, TimeUnit.MILLISECONDS));
        }

        private void push(WebSocket c, int channel, List<String> topics) {
            try {
                if (!c.isOpen()) return;
                JsonArray out = new JsonArray();
                out.add(channel);
                for (String t : topics) out.add(s.topicValue(t, messages.get(c)));
                c.send(out.toString());
            } catch (RuntimeException e) {
                System.err.println("stand-in RTDE push: " + e);
            }
        }

        void queue(JsonObject message) { messages.values().forEach(q -> q.add(message.deepCopy())); }

        @Override public void onClose(WebSocket c, int code, String reason, boolean remote) {
            Map<Integer, ScheduledFuture<?>> mine = subs.remove(c);
            if (mine != null) mine.values().forEach(f -> f.cancel(false));
            messages.remove(c);
        }
    }

    /** The script WebSocket, listening on an internal loopback port behind ScriptPort. */
    static final class ScriptWs extends Ws {
        ScriptWs(ControllerStandIn s) { super(s, 0); }
        @Override void text(WebSocket c, String text) { synchronized (s) { s.scripts.add(text); } }
    }

    /**
     * 30003: one port for both the script WebSocket and HTTP POST /aubo_script. Java-WebSocket answers plain HTTP with
     * 404, so this front reads the request head: WebSocket upgrades are relayed to ScriptWs, HTTP is answered here.
     */
    static final class ScriptPort {
        private final ControllerStandIn s;
        private final ExecutorService pool;
        private final ScriptWs ws;
        private final ServerSocket server;
        private final Set<Socket> open = ConcurrentHashMap.newKeySet();

        ScriptPort(ControllerStandIn s, ExecutorService pool) throws Exception {
            this.s = s;
            this.pool = pool;
            ws = new ScriptWs(s);
            ws.listen();
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(s.host, SCRIPT_PORT), 50);
            pool.execute(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket c = server.accept();
                        open.add(c);
                        pool.execute(() -> serve(c));
                    } catch (IOException | RejectedExecutionException e) {
                        return;
                    }
                }
            });
        }

        private void serve(Socket c) {
            try {
                InputStream in = new BufferedInputStream(c.getInputStream());
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                for (int b, n = 0; n < 4 && head.size() < 65536 && (b = in.read()) >= 0; ) {
                    head.write(b);
                    n = (b == '\r' || b == '\n') ? n + 1 : 0;
                }
                String h = head.toString(StandardCharsets.ISO_8859_1);
                if (h.toLowerCase(Locale.ROOT).contains("upgrade: websocket")) {
                    Socket up = new Socket(s.host, ws.getPort());
                    open.add(up);
                    up.getOutputStream().write(head.toByteArray());
                    pool.execute(() -> relay(in, up));
                    relay(up.getInputStream(), c);
                    return;
                }
                // The body length comes only from Content-Length. A body sent with chunked
                // transfer coding, which HTTP/1.1 servers accept, is read here as empty, so such a
                // POST stores an empty script.
                int len = 0;
                for (String line : h.split("\r\n"))
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) len = Integer.parseInt(line.substring(15).trim());
                String body = new String(in.readNBytes(len), StandardCharsets.UTF_8);
                String[] start = h.split(" ");
                boolean ok = start.length > 1 && start[0].equals("POST") && start[1].startsWith("/aubo_script");
                if (ok) {
                    String script = body.startsWith("data=") ? URLDecoder.decode(body.substring(5), StandardCharsets.UTF_8) : body;
                    synchronized (s) { s.scripts.add(script); }
                }
                String reply = ok ? "{\"status\":200}" : "{\"status\":404}";
                c.getOutputStream().write(((ok ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: application/json\r\n"
                        + "Content-Length: " + reply.length() + "\r\nConnection: close\r\n\r\n" + reply).getBytes(StandardCharsets.UTF_8));
                c.getOutputStream().flush();
            } catch (IOException | RuntimeException ignored) {
                // client went away
            } finally {
                close(c);
            }
        }

        private void relay(InputStream from, Socket to) {
            try {
                from.transferTo(to.getOutputStream());
            } catch (IOException ignored) {
                // either side closed
            } finally {
                close(to);
            }
        }

        private void close(Socket c) {
            try { c.close(); } catch (IOException ignored) { }
            open.remove(c);
        }

        void close() {
            try { server.close(); } catch (IOException ignored) { }
            new ArrayList<>(open).forEach(this::close);
            try { ws.stop(2000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }
}
