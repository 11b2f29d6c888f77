/*
 * ControllerStandIn: an in-memory STAND-IN for the welding robot's controller, which is a device and
 * is not rebuilt here. It serves only the calls the app (cn.galritra.*) makes, on loopback, and keeps
 * what the app stores in memory so that what the app reads back is what it stored. It is not a
 * rebuild of the controller and holds no canned answers beyond the initial defaults below.
 *
 *   REST 8090 (Rest.java)            command WebSocket 8093, heartbeat WebSocket 8091,
 *   arm SDK JSON-RPC 9012, RTDE 9013, script 30003 (WebSocket + HTTP POST /aubo_script) (Channels.java)
 *
 * Bind address: system property "standin.host" (default 127.0.0.1). Tests: ControllerStandIn.start()
 * ... stop(). Manual run: main() (blocks). Production-data cloud endpoint: POST http://host:8090/cloud/...
 * Version page (the search screen's version check): GET http://host:8090/versions/ and its apk.
 */
package device.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

public final class ControllerStandIn {
    public static final int REST_PORT = 8090, HEARTBEAT_PORT = 8091, COMMAND_PORT = 8093,
            RPC_PORT = 9012, RTDE_PORT = 9013, SCRIPT_PORT = 30003;
    /** Output bit indices used by the app (JsonRpcCmdIdxEnum): 1 drawing/drag, 2 wire, 3 gas, 4 welder. */
    public static final int DO_DRAWING = 1, DO_WIRE = 2, DO_GAS = 3, DO_WELDER = 4;
    static final Gson GSON = new Gson();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] CRAFT_FIELDS = {"thickness", "type", "speed", "current", "voltage", "enableSwing",
            "shape", "frequency", "amplitude", "leftStay", "rightStay", "offCurrent", "offVoltage",
            "burnBackTime", "burnBackAttenuation"};
    private static ControllerStandIn running;

    public final String host;
    private HttpServer http;
    private ExecutorService pool;
    ScheduledExecutorService timer;
    private Channels.Ws command, heartbeat, rpc;
    private Channels.Rtde rtde;
    private Channels.ScriptPort script;

    // ---- state, guarded by "this" ----
    final Map<Long, JsonObject> crafts = new LinkedHashMap<>();
    long nextCraftId;
    JsonObject procedure;
    final List<JsonObject> seams = new ArrayList<>();
    long nextSeamId;
    int nextProcedureId;
    String robotState;
    boolean simulating;
    long runStartedMs;
    long outputBits;
    JsonObject settings, jointLimits, production;
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, JsonArray> scopes = new HashMap<>();
    long clockOffsetMs;
    String timeZone;
    final Set<Long> unreachableSeams = new HashSet<>();
    boolean stepReachable, freeDrive, shutdownRequested;
    String latestVersion, latestLink;
    int startupCount, protectiveStopUnlocks, interfaceBoardRestarts, settingsReads;
    final List<String> logs = new ArrayList<>(), cloudUploads = new ArrayList<>(),
            commands = new ArrayList<>(), scripts = new ArrayList<>();
    final Map<String, Boolean> registers = new HashMap<>();
    String lastIoPing;
    Boolean controlRunning;
    double[] q, tcp, targetQ, targetTcp, analogOverride;
    double speedFraction;
    String operationalMode, robotMode, safetyMode;
    int lineNumber;

    private ControllerStandIn(String host) {
        this.host = host;
        reset();
    }

    /** Starts the stand-in (or returns the running one). Safe to call again after stop(). */
    public static synchronized ControllerStandIn start() {
        if (running != null) return running;
        ControllerStandIn s = new ControllerStandIn(System.getProperty("standin.host", "127.0.0.1"));
        try {
            s.open();
        } catch (Exception e) {
            s.close();
            throw new IllegalStateException("controller stand-in could not start on " + s.host + ": " + e, e);
        }
        running = s;
        return s;
    }

    /** Closes every server and waits until the ports can be bound again. */
    public void stop() {
        synchronized (ControllerStandIn.class) {
            close();
            if (running == this) running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        ControllerStandIn s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("controller stand-in on " + s.host + ": REST " + REST_PORT + ", command ws " + COMMAND_PORT
                + ", heartbeat ws " + HEARTBEAT_PORT + ", rpc " + RPC_PORT + ", rtde " + RTDE_PORT + ", script " + SCRIPT_PORT);
        new CountDownLatch(1).await();
    }

    private void open() throws Exception {
        ThreadFactory daemon = r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; };
        pool = Executors.newCachedThreadPool(daemon);
        timer = Executors.newScheduledThreadPool(2, daemon);
        http = HttpServer.create(new InetSocketAddress(host, REST_PORT), 128); // JDK server sockets reuse the address
        http.createContext("/", new Rest(this));
        http.setExecutor(pool);
        http.start();
        command = new Channels.Command(this);
        heartbeat = new Channels.Heartbeat(this);
        rpc = new Channels.Rpc(this);
        rtde = new Channels.Rtde(this);
        for (Channels.Ws w : List.of(command, heartbeat, rpc, rtde)) w.listen();
        script = new Channels.ScriptPort(this, pool);
        timer.scheduleAtFixedRate(this::motionTick, 50, 50, TimeUnit.MILLISECONDS);
        timer.scheduleAtFixedRate(this::runTick, 1000, 1000, TimeUnit.MILLISECONDS);
        timer.scheduleAtFixedRate(() -> command.broadcast("{\"type\":13,\"data\":true}"), 5, 5, TimeUnit.SECONDS);
    }

    private void close() {
        if (timer != null) timer.shutdownNow();
        if (http != null) http.stop(0);
        for (Channels.Ws w : Arrays.asList(command, heartbeat, rpc, rtde)) {
            if (w == null) continue;
            try { w.stop(2000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        if (script != null) script.close();
        if (pool != null) pool.shutdownNow();
        long end = System.currentTimeMillis() + 5000;
        for (int port : new int[]{REST_PORT, HEARTBEAT_PORT, COMMAND_PORT, RPC_PORT, RTDE_PORT, SCRIPT_PORT}) {
            while (System.currentTimeMillis() < end) {
                try (ServerSocket probe = new ServerSocket()) {
                    probe.setReuseAddress(true);
                    probe.bind(new InetSocketAddress(host, port));
                    break;
                } catch (IOException busy) {
                    try { Thread.sleep(50); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
                }
            }
        }
    }

    /** Restores the initial defaults (the only built-in values). */
    public synchronized void reset() {
        crafts.clear();
        nextCraftId = 1;
        addCraft("默认平焊", 0, 5, 200, 16);
        addCraft("默认立焊", 1, 3, 150, 15);
        seams.clear();
        nextSeamId = 1;
        nextProcedureId = 1;
        procedure = newProcedure();
        robotState = "Stopped";
        simulating = false;
        outputBits = 0;
        settings = obj("{\"id\":1,\"expandPose\":[0,-0.26,1.74,0.43,1.57,0],\"retractPose\":[0,0.3,2.6,0.9,1.57,0],"
                + "\"stayTime\":0.5,\"pauseBack\":10,\"name\":\"StandIn-Robot\",\"mounting\":0,\"speedFraction\":100,"
                + "\"controlMode\":0,\"controlCurrentRange\":500,\"controlVoltageRange\":50,\"feedbackCurrentRange\":500,"
                + "\"feedbackVoltageRange\":50,\"arcDetectionStatus\":1,\"arcsVersion\":\"0.29.0-alpha.60\"}");
        settings.addProperty("host", host);
        settings.addProperty("updateTime", now());
        String max = "[3.04,3.04,2.62,3.04,3.04,3.04]", min = "[-3.04,-3.04,-2.62,-3.04,-3.04,-3.04]";
        jointLimits = obj("{\"jointMaxPositions\":" + max + ",\"jointMinPositions\":" + min
                + ",\"jointMaxVelocity\":[3.14,3.14,3.14,3.14,3.14,3.14],\"normalMax\":" + max + ",\"normalMin\":" + min
                + ",\"reducedMax\":" + max + ",\"reducedMin\":" + min + ",\"reducedModeDisable\":false"
                + ",\"speedlimitNormal\":[3.14,3.14,3.14,3.14,3.14,3.14],\"speedlimitReduced\":[1.57,1.57,1.57,1.57,1.57,1.57]}");
        production = obj("{\"deviceId\":\"STANDIN-0001\",\"workTime\":0,\"phTime\":0,\"lhTime\":0,\"phLength\":0,"
                + "\"lhLength\":0,\"hfLength\":0,\"supplierCode\":\"\",\"remark\":\"\"}");
        passwords.clear();
        passwords.put("OPERATOR", "");
        passwords.put("ADMIN", "123456");
        scopes.clear();
        scopes.put("OPERATOR", GSON.fromJson("[\"weld_procedure\",\"craft_manager\",\"settings\"]", JsonArray.class));
        scopes.put("ADMIN", scopes.get("OPERATOR").deepCopy());
        clockOffsetMs = 0;
        timeZone = ZoneId.systemDefault().getId();
        unreachableSeams.clear();
        stepReachable = true;
        freeDrive = shutdownRequested = false;
        latestVersion = latestLink = null;
        startupCount = protectiveStopUnlocks = interfaceBoardRestarts = settingsReads = 0;
        logs.clear(); cloudUploads.clear(); commands.clear(); scripts.clear(); registers.clear();
        lastIoPing = null;
        controlRunning = null;
        q = doubles(settings.getAsJsonArray("retractPose"));
        tcp = new double[]{0.45, -0.12, 0.35, 3.14, 0, 1.57};
        targetQ = targetTcp = analogOverride = null;
        speedFraction = 1.0;
        operationalMode = "Automatic";
        robotMode = "Running";
        safetyMode = "Normal";
        lineNumber = 0;
    }

    // ---- accessors for tests ----
    public String baseUrl() { return "http://" + host + ":" + REST_PORT; }
    /** Address to give the app as its production-data cloud URL; uploads land in cloudUploads(). */
    public String cloudUrl() { return baseUrl() + "/cloud/production-data"; }
    /** Address to give the app as its version page (weld.version.check): lists setLatestVersion's version and serves its apk. */
    public String versionPageUrl() { return baseUrl() + "/versions/"; }
    public synchronized String robotState() { return robotState; }
    public synchronized long outputBits() { return outputBits; }
    public synchronized boolean output(int index) { return (outputBits & (1L << index)) != 0; }
    public synchronized JsonObject settings() { return settings.deepCopy(); }
    public synchronized JsonObject procedure() { return procedureInfo(); }
    public synchronized List<JsonObject> seams() { List<JsonObject> l = new ArrayList<>(); seams.forEach(x -> l.add(x.deepCopy())); return l; }
    public synchronized List<JsonObject> crafts() { List<JsonObject> l = new ArrayList<>(); crafts.values().forEach(x -> l.add(x.deepCopy())); return l; }
    public synchronized String password(String role) { return passwords.get(role); }
    public synchronized JsonObject productionData() { return production.deepCopy(); }
    public synchronized void setProductionData(JsonObject data) { production = data == null ? null : data.deepCopy(); }
    /** Bodies POSTed to /cloud/... (production data uploads), in order. */
    public synchronized List<String> cloudUploads() { return new ArrayList<>(cloudUploads); }
    /** Lines received at /api/weld-log/frontend-log. */
    public synchronized List<String> logs() { return new ArrayList<>(logs); }
    /** Raw text frames received on the command WebSocket 8093. */
    public synchronized List<String> commands() { return new ArrayList<>(commands); }
    /** Scripts received on 30003 (WebSocket frames or POST /aubo_script). */
    public synchronized List<String> scripts() { return new ArrayList<>(scripts); }
    public synchronized Map<String, Boolean> registers() { return new HashMap<>(registers); }
    public synchronized int startupCount() { return startupCount; }
    /** How many times the app read /api/weld/settings. */
    public synchronized int settingsReads() { return settingsReads; }
    public synchronized boolean shutdownRequested() { return shutdownRequested; }
    public synchronized String lastIoPing() { return lastIoPing; }
    /** Last {"type":1,"data":bool} received on the heartbeat WebSocket, or null. */
    public synchronized Boolean controlRunning() { return controlRunning; }
    public synchronized String operationalMode() { return operationalMode; }
    public synchronized double speedFraction() { return speedFraction; }
    public synchronized double[] jointPositions() { return q.clone(); }
    public synchronized double[] tcpPose() { return tcp.clone(); }
    public synchronized int protectiveStopUnlocks() { return protectiveStopUnlocks; }
    public synchronized int interfaceBoardRestarts() { return interfaceBoardRestarts; }

    // ---- switches for tests ----
    /** Marks a seam (by id) unreachable for /api/weld/reachability(_2). */
    public synchronized void setUnreachable(long seamId, boolean unreachable) {
        if (unreachable) unreachableSeams.add(seamId); else unreachableSeams.remove(seamId);
    }
    public synchronized void setStepReachable(boolean reachable) { stepReachable = reachable; }
    public synchronized void setFreeDrive(boolean on) { freeDrive = on; }
    /** What check-version answers (null version: "same as the app's current version") and the version page lists (null: nothing). */
    public synchronized void setLatestVersion(String version, String link) { latestVersion = version; latestLink = link; }
    public synchronized void setSafetyMode(String mode) { safetyMode = mode; }
    public synchronized void setRobotMode(String mode) { robotMode = mode; }
    /** The weld run state /api/weld/robot-state answers (Stopped, Running, Paused). */
    public synchronized void setRobotState(String state) { robotState = state; }
    /** Fixes the raw analog inputs RTDE reports ([current_raw, voltage_raw, ...]); null = computed. */
    public synchronized void setAnalogInputs(double... raw) { analogOverride = raw; }
    /** Queues an RTDE "message" push ({"args":[..],"code":N}) at level INFO to every connection subscribed to it. */
    public void pushMessage(int code, String... args) { pushMessage("INFO", null, code, args); }
    /** The same at a level (FATAL, ERROR, WARNING, INFO, DEBUG) and from a source ("name:number"), as the message carries them. */
    public void pushMessage(String level, String source, int code, String... args) {
        if (rtde != null) rtde.queue(o("args", args, "code", code, "level", level, "source", source, "timestamp", System.currentTimeMillis()));
    }
    /** Sends {"type":12,"data":ok} on the command WebSocket (false = controller crashed). */
    public void sendControlStatus(boolean ok) { if (command != null) command.broadcast("{\"type\":12,\"data\":" + ok + "}"); }

    // ---- behaviour shared by the channels ----
    synchronized void setOutput(int index, boolean on) {
        if (index < 0 || index > 62) throw new IllegalArgumentException("bad output index " + index);
        outputBits = on ? outputBits | (1L << index) : outputBits & ~(1L << index);
    }

    /** Command WebSocket frame {"type":Int,"status":Int,"data":Any}. */
    void command(String text) {
        String modeMessage = null;
        synchronized (this) {
            commands.add(text);
            JsonObject c = JsonParser.parseString(text).getAsJsonObject();
            int type = c.has("type") ? c.get("type").getAsInt() : 0;
            boolean on = c.has("status") && c.get("status").getAsInt() == 1;
            JsonElement data = c.has("data") ? c.get("data") : null;
            switch (type) {
                case 1, 2 -> { // arm open / closure: to the given pose, else the saved expand / retract pose
                    JsonElement pose = isArray(data) ? data : settings.get(type == 1 ? "expandPose" : "retractPose");
                    targetQ = on && isArray(pose) ? doubles(pose.getAsJsonArray()) : null;
                }
                case 3 -> targetQ = targetTcp = null;
                case 4 -> { if (data != null && !data.isJsonNull()) speedFraction = Math.max(0, Math.min(1, data.getAsDouble() / 100)); }
                case 5 -> setOutput(DO_GAS, on);
                case 6 -> setOutput(DO_WIRE, on);
                case 7 -> setOutput(DO_DRAWING, on);
                case 8 -> { operationalMode = on ? "Automatic" : "Manual"; modeMessage = operationalMode; }
                case 9 -> robotMode = on ? "Running" : "Idle";
                case 10 -> { // move line: a pose, or a list of points / poses (first one is the target)
                    if (!on || !isArray(data) || data.getAsJsonArray().isEmpty()) { targetTcp = null; break; }
                    JsonElement first = data.getAsJsonArray().get(0);
                    if (first.isJsonPrimitive()) targetTcp = doubles(data.getAsJsonArray());
                    else if (first.isJsonArray()) targetTcp = doubles(first.getAsJsonArray());
                    else if (first.isJsonObject()) {
                        JsonObject p = first.getAsJsonObject();
                        if (isArray(p.get("pose"))) targetTcp = doubles(p.getAsJsonArray("pose"));
                        if (isArray(p.get("joint"))) targetQ = doubles(p.getAsJsonArray("joint"));
                    }
                }
                case 11 -> targetQ = on && isArray(data) ? doubles(data.getAsJsonArray()) : null;
                default -> { }
            }
        }
        if (modeMessage != null) pushMessage(30027, "operational mode", modeMessage); // app re-reads the mode on 30027
    }

    synchronized JsonElement topicValue(String topic, Queue<JsonObject> messages) {
        switch (topic.replaceFirst("^R\\d+_", "")) {
            case "target_speed_fraction": return new JsonPrimitive(speedFraction);
            case "standard_digital_output_bits": return new JsonPrimitive(outputBits);
            case "actual_q": return array(q);
            case "actual_TCP_pose": return array(tcp);
            case "standard_analog_input_values": return array(analog());
            case "line_number": return new JsonPrimitive(lineNumber);
            case "robot_mode": return new JsonPrimitive(robotMode);
            case "safety_mode": return new JsonPrimitive(safetyMode);
            case "runtime_state": return new JsonPrimitive(robotState);
            case "message": {
                JsonArray out = new JsonArray();
                for (JsonObject m; messages != null && (m = messages.poll()) != null; ) out.add(m);
                return out;
            }
            default: return com.google.gson.JsonNull.INSTANCE;
        }
    }

    private double[] analog() {
        if (analogOverride != null) return analogOverride;
        JsonObject seam = seamAtLine();
        if (!"Running".equals(robotState) || simulating || (outputBits & (1L << DO_WELDER)) == 0 || seam == null)
            return new double[]{0, 0};
        // The raw analog inputs are computed from the stored settings of the seam at the current
        // line instead of being measured. For example, a seam with current 200 and voltage 16
        // reports about 1.81 and 1.37 while the weld runs with the welder output on. The values
        // are 0 and 0 otherwise.
        return new double[]{num(seam, "current") / 110.5, num(seam, "voltage") / 11.7};
    }

    private synchronized void motionTick() {
        // Positions are stepped arithmetically here, not read back from a moving arm. Every 50 ms
        // each joint moves at most 0.05 × speed fraction (never less than 0.05 × 0.05) toward its
        // target, and each TCP value a fifth of that. At full speed, a joint 1.0 away arrives
        // after 20 ticks, about one second.
        double step = 0.05 * Math.max(0.05, speedFraction);
        if (targetQ != null && approach(q, targetQ, step)) targetQ = null;
        if (targetTcp != null && approach(tcp, targetTcp, step / 5)) targetTcp = null;
    }

    /** While running, the program line advances one line per second through the seams' lines. */
    private synchronized void runTick() {
        if (!"Running".equals(robotState)) return;
        List<Integer> lines = new ArrayList<>();
        for (int k = 1; k <= seams.size(); k++) for (int l : programLines(k)) lines.add(l);
        // The line number follows a one-second timer instead of the executed program. A line of 0
        // is not found (index -1), so the first tick moves to 100. With one seam of two points the
        // lines are 100 to 103, and the number then stays at 103 until finishRun resets it.
        int i = lines.indexOf(lineNumber);
        if (i + 1 < lines.size()) lineNumber = lines.get(i + 1);
    }

    /** Program lines of seam number k (1-based): front, each point, back. */
    List<Integer> programLines(int k) {
        JsonObject s = seams.get(k - 1);
        int n = isArray(s.get("points")) ? s.getAsJsonArray("points").size() : 0;
        List<Integer> l = new ArrayList<>();
        for (int i = 0; i < n + 2; i++) l.add(k * 100 + i);
        return l;
    }

    JsonObject seamAtLine() {
        int k = lineNumber / 100;
        return k >= 1 && k <= seams.size() ? seams.get(k - 1) : null;
    }

    // ---- procedure / crafts helpers (callers hold the lock) ----
    JsonObject newProcedure() {
        return o("id", nextProcedureId++, "isCurrent", 1, "consumeTime", 0, "teachTime", 0, "createTime", now(), "updateTime", now());
    }

    JsonObject procedureInfo() {
        JsonObject p = procedure.deepCopy();
        double len = 0;
        for (JsonObject s : seams) len += seamLength(s);
        p.addProperty("len", len);
        return p;
    }

    static double seamLength(JsonObject seam) {
        double len = 0;
        double[] prev = null;
        if (isArray(seam.get("points"))) for (JsonElement e : seam.getAsJsonArray("points")) {
            JsonElement pose = e.isJsonObject() ? e.getAsJsonObject().get("pose") : null;
            if (!isArray(pose) || pose.getAsJsonArray().size() < 3) continue;
            double[] p = doubles(pose.getAsJsonArray());
            if (prev != null) len += Math.sqrt(Math.pow(p[0] - prev[0], 2) + Math.pow(p[1] - prev[1], 2) + Math.pow(p[2] - prev[2], 2));
            prev = p;
        }
        return len;
    }

    /** Ends a run: adds the elapsed time to the procedure and, for a real weld, to the production data. */
    void finishRun() {
        // consumeTime gains whole seconds only, so a 2500 ms run adds 2. In production data, a 4 s
        // weld over 3 m of flat seam and 1 m of vertical seam adds phTime 3 and lhTime 1. With no
        // seam length at all, the whole time goes to phTime.
        long ms = System.currentTimeMillis() - runStartedMs;
        procedure.addProperty("consumeTime", procedure.get("consumeTime").getAsLong() + ms / 1000);
        if (!simulating) {
            double flat = 0, vertical = 0;
            for (JsonObject s : seams) if (num(s, "type") == 1) vertical += seamLength(s); else flat += seamLength(s);
            double secs = ms / 1000.0, total = flat + vertical;
            add(production, "workTime", secs);
            add(production, "phLength", flat);
            add(production, "lhLength", vertical);
            add(production, "phTime", total > 0 ? secs * flat / total : secs);
            add(production, "lhTime", total > 0 ? secs * vertical / total : 0);
        }
        simulating = false;
        lineNumber = 0;
    }

    private void addCraft(String name, int type, int speed, int current, int voltage) {
        JsonObject c = obj("{\"thickness\":6.0,\"shape\":4,\"frequency\":1.0,\"amplitude\":10.0,\"leftStay\":0,\"rightStay\":0,"
                + "\"enableSwing\":1,\"hasDel\":0,\"offCurrent\":200,\"offVoltage\":16,\"burnBackTime\":0.0,"
                + "\"burnBackAttenuation\":100,\"hasDefault\":1,\"angle\":0,\"direction\":0,\"holdDistance\":0}");
        o("id", nextCraftId, "nickname", name, "type", type, "speed", speed, "current", current, "voltage", voltage,
                "createTime", now(), "updateTime", now()).entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        crafts.put(nextCraftId++, c);
    }

    // ---- small utilities ----
    String now() { return LocalDateTime.now().plusNanos(clockOffsetMs * 1_000_000).format(TIME); }

    static JsonObject obj(String json) { return JsonParser.parseString(json).getAsJsonObject(); }
    /** {k1: v1, k2: v2, ...}; values go through Gson. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }
    static boolean isArray(JsonElement e) { return e != null && e.isJsonArray(); }
    static double num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try { return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); } catch (RuntimeException x) { return 0; }
    }
    static void add(JsonObject o, String k, double v) { o.addProperty(k, num(o, k) + v); }
    static double[] doubles(JsonArray a) {
        double[] d = new double[a.size()];
        for (int i = 0; i < d.length; i++) d[i] = a.get(i).getAsDouble();
        return d;
    }
    static JsonArray array(double[] d) { JsonArray a = new JsonArray(); for (double x : d) a.add(Math.round(x * 1e6) / 1e6); return a; }
    private static boolean approach(double[] cur, double[] target, double step) {
        boolean done = true;
        for (int i = 0; i < Math.min(cur.length, target.length); i++) {
            double diff = target[i] - cur[i];
            cur[i] = Math.abs(diff) <= step ? target[i] : cur[i] + Math.signum(diff) * step;
            done &= cur[i] == target[i];
        }
        return done;
    }
}
