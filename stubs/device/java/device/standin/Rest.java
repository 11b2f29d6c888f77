package device.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static device.standin.ControllerStandIn.*;

/** REST on 8090 for the stand-in: every path the app calls, replying ApiResponse JSON (code "0" = success). */
final class Rest implements HttpHandler {
    private final ControllerStandIn s;

    Rest(ControllerStandIn s) { this.s = s; }

    /** A failed call: HTTP 200 with a non-"0" code. */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final String code, cn;
        Fail(String code, String message, String cn) { super(message); this.code = code; this.cn = cn; }
    }

    static Fail fail(String message, String cn) { return new Fail("1", message, cn); }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path.equals("/")) {
                send(ex, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Robot settings (controller stand-in)"
                        + "</title></head><body><h1>Robot settings</h1><p>Controller stand-in: " + s.host + "</p></body></html>");
            } else if (path.startsWith("/cloud/")) {
                if (method.equals("POST")) synchronized (s) { s.cloudUploads.add(new String(raw, StandardCharsets.UTF_8)); }
                send(ex, "application/json; charset=utf-8", "{\"code\":200,\"message\":\"success\"}");
            } else if (path.startsWith("/versions/")) { // the search screen's version page: the version set, its apk behind the link
                String version, date;
                synchronized (s) { version = s.latestVersion; date = s.now().substring(0, 16); }
                String apk = "weld_" + version + ".apk", body = "apk " + version;
                if (path.equals("/versions/" + apk)) send(ex, "application/vnd.android.package-archive", body);
                else send(ex, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Index of /versions/</title></head><body><table>"
                        + (version == null ? "" : "<tr><td><a href=\"" + apk + "\">" + apk + "</a></td><td>" + body.length() + "</td><td>" + date + "</td></tr>")
                        + "</table></body></html>");
            } else if (path.equals("/api/weld/craft/saveToLocal")) {
                JsonObject b = json(raw);
                String name = b.has("tableName") && !b.get("tableName").getAsString().isBlank() ? b.get("tableName").getAsString() : "crafts";
                String table;
                synchronized (s) { table = craftTable(); }
                ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"crafts.xls\"; filename*=UTF-8''"
                        + URLEncoder.encode(name + ".xls", StandardCharsets.UTF_8).replace("+", "%20"));
                send(ex, "application/vnd.ms-excel; charset=utf-8", table);
            } else {
                JsonElement data;
                try {
                    Map<String, String> query = query(ex.getRequestURI().getRawQuery());
                    if (path.equals("/api/weld/craft/upload")) {
                        String table = uploadedText(ex.getRequestHeaders().getFirst("Content-Type"), raw);
                        synchronized (s) { data = importCrafts(table); }
                    } else synchronized (s) { data = route(path, query, json(raw)); }
                    reply(ex, "0", "success", "成功", data);
                } catch (Fail f) {
                    reply(ex, f.code, f.getMessage(), f.cn, null);
                } catch (RuntimeException e) {
                    reply(ex, "1", "bad request: " + e, "请求错误", null);
                }
            }
        } finally {
            ex.close();
        }
    }

    private JsonElement route(String path, Map<String, String> q, JsonObject b) {
        if (path.startsWith("/api/weld/io/ping/")) {
            s.lastIoPing = path.substring("/api/weld/io/ping/".length());
            return new JsonPrimitive(s.lastIoPing);
        }
        switch (path) {
            // ---- settings, device ----
            case "/api/weld/settings": s.settingsReads++; return s.settings.deepCopy();
            case "/api/weld/settings/configuration":
                for (Map.Entry<String, JsonElement> e : b.entrySet()) s.settings.add(e.getKey(), e.getValue());
                s.settings.addProperty("updateTime", s.now());
                return null;
            case "/api/settings/robot-name/info": return o("ip", s.host, "name", s.settings.get("name"));
            case "/api/weld/robot/startup": s.startupCount++; s.robotMode = "Running"; return null;
            case "/api/settings/preferences/shutdown": s.shutdownRequested = true; return new JsonPrimitive(true);
            case "/api/installation/safety/joint-limits": return s.jointLimits.deepCopy();
            case "/api/weld/settings/check-version":
                return o("latestVersion", s.latestVersion != null ? s.latestVersion : q.getOrDefault("currentVersion", ""),
                        "latestLink", s.latestLink != null ? s.latestLink : "");
            case "/api/weld-log/frontend-log":
                if (b.has("logs") && b.get("logs").isJsonArray()) for (JsonElement e : b.getAsJsonArray("logs")) s.logs.add(e.getAsString());
                return null;
            case "/api/weld/production/report": {
                if (s.production == null) return null;
                JsonObject d = s.production.deepCopy();
                d.addProperty("dataTime", s.now().substring(0, 10));
                return d;
            }
            case "/api/settings/preferences/get-time-interVal": return new JsonPrimitive(controllerMillis() - appMillis(b));
            case "/api/settings/preferences/set-time-syn":
                s.clockOffsetMs = appMillis(b) - System.currentTimeMillis();
                if (b.has("timeZone")) s.timeZone = b.get("timeZone").getAsString();
                return null;
            case "/health": return null;
            // ---- permission ----
            case "/api/weld/permission/default": return scope("OPERATOR");
            case "/api/weld/permission/verify": {
                String type = role(b), pw = str(b, "password"), want = s.passwords.get(type);
                if (want != null && !want.isEmpty() && !want.equals(pw)) throw fail("wrong password", "密码错误");
                return scope(type);
            }
            case "/api/weld/permission/reset": s.passwords.put(role(b), newPassword(b)); return null;
            case "/api/weld/permission/modify": {
                s.passwords.put(role(b), newPassword(b));
                return o("generatedMaps", List.of(), "raw", List.of(), "affected", 1);
            }
            case "/api/weld/permission/create": {
                String type = role(b);
                s.passwords.put(type, newPassword(b));
                if (b.has("scope") && b.get("scope").isJsonObject() && b.getAsJsonObject("scope").has("view"))
                    s.scopes.put(type, b.getAsJsonObject("scope").getAsJsonArray("view").deepCopy());
                return null;
            }
            // ---- robot run state ----
            case "/api/weld/robot-state": return new JsonPrimitive(s.robotState);
            case "/api/weld/free-drive": return new JsonPrimitive(s.freeDrive);
            case "/api/weld/start": case "/api/weld/simulation": {
                if (s.seams.isEmpty()) throw fail("no weld seams", "没有焊缝");
                requireStopped(true);
                s.robotState = "Running";
                s.simulating = path.endsWith("simulation");
                s.runStartedMs = System.currentTimeMillis();
                s.lineNumber = s.programLines(1).get(0);
                return s.simulating ? null : new JsonPrimitive(String.valueOf(s.procedure.get("id").getAsInt()));
            }
            case "/api/weld/single-simulation":
                requireStopped(true);
                JsonElement front = b.has("front") && b.get("front").isJsonObject() ? b.getAsJsonObject("front").get("joint") : null;
                if (isArray(front)) s.targetQ = doubles(front.getAsJsonArray());
                return null;
            case "/api/weld/pause":
                if (!s.robotState.equals("Running")) throw fail("robot is not running", "机器人未运行");
                s.robotState = "Paused";
                return null;
            case "/api/weld/resume":
                if (!s.robotState.equals("Paused")) throw fail("robot is not paused", "机器人未暂停");
                s.robotState = "Running";
                return null;
            case "/api/weld/stop":
                if (!s.robotState.equals("Stopped")) s.finishRun();
                s.robotState = "Stopped";
                return null;
            case "/api/weld/io/state": s.setOutput(b.get("index").getAsInt(), b.get("status").getAsBoolean()); return null;
            // ---- procedure and seams ----
            case "/api/weld/procedure/current": return s.procedureInfo();
            case "/api/weld/procedure/step-no": {
                JsonArray a = new JsonArray();
                for (int k = 1; k <= s.seams.size(); k++) a.add(o("no", k, "points", s.programLines(k)));
                return a;
            }
            case "/api/weld": {
                JsonArray a = new JsonArray();
                if (Integer.parseInt(q.getOrDefault("id", "-1")) == s.procedure.get("id").getAsInt()) s.seams.forEach(x -> a.add(x.deepCopy()));
                return a;
            }
            case "/api/weld/step/add": {
                JsonObject seam = b.deepCopy();
                long craftId = b.has("craftParamId") && !b.get("craftParamId").isJsonNull() ? b.get("craftParamId").getAsLong() : defaultCraft(0);
                seam.addProperty("id", s.nextSeamId++);
                seam.add("procedureId", s.procedure.get("id"));
                applyCraft(seam, craftId);
                s.seams.add(seam);
                touch();
                return null;
            }
            case "/api/weld/step/modify": {
                JsonObject seam = seam(b);
                if (b.has("continuousWeldLen") || b.has("front") || b.has("points")) { // ModifyWeldItemParam
                    for (String k : new String[]{"front", "back", "points", "continuousWeldLen", "intervalWeldLen"})
                        if (b.has(k)) seam.add(k, b.get(k).deepCopy());
                } else { // ModifyWeldItemCraftParam
                    for (String k : CRAFT_FIELDS) if (b.has(k)) seam.add(k, b.get(k).deepCopy());
                    if (b.has("craftParamId")) seam.add("craftParamId", b.get("craftParamId"));
                }
                touch();
                return seam.deepCopy();
            }
            case "/api/weld/toggle": applyCraft(seam(b), b.get("craftParamId").getAsLong()); touch(); return null;
            case "/api/weld/step/remove": s.seams.remove(seam(b)); touch(); return null;
            case "/api/weld/clear": {
                requireStopped(false);
                s.seams.clear();
                s.procedure = s.newProcedure();
                JsonObject d = s.procedure.deepCopy();
                d.remove("isCurrent");
                d.addProperty("len", 0);
                return d;
            }
            case "/api/weld/teach-time":
                if (b.get("id").getAsInt() != s.procedure.get("id").getAsInt()) throw fail("no such procedure", "工序不存在");
                s.procedure.add("teachTime", b.get("teachTime"));
                return null;
            case "/api/weld/step/teach": case "/api/weld/step/set-tcp": return null;
            case "/api/weld/step/reached": return new JsonPrimitive(s.stepReachable);
            case "/api/weld/reachability": case "/api/weld/reachability_2": {
                String type = str(b, "type");
                if (!type.equals("STARTED") && !type.equals("RESUMED")) throw fail("bad reachability type " + type, "参数错误");
                JsonArray a = new JsonArray();
                for (int k = 1; k <= s.seams.size(); k++) {
                    JsonObject seam = s.seams.get(k - 1);
                    if (!s.unreachableSeams.contains(seam.get("id").getAsLong())) continue;
                    if (path.endsWith("reachability")) { if (a.isEmpty()) a.add("23"); continue; }
                    JsonArray steps = new JsonArray();
                    int n = isArray(seam.get("points")) ? seam.getAsJsonArray("points").size() : 0;
                    for (int i = 1; i <= n; i++) steps.add(o("failCode", List.of(23), "idx", i, "type", "Points"));
                    a.add(o("id", seam.get("id"), "weldNo", k, "stepInfos", steps));
                }
                return a;
            }
            // ---- crafts ----
            case "/api/weld/craft/list": {
                List<JsonObject> active = crafts(false);
                int no = Integer.parseInt(q.getOrDefault("pageNo", "1")), size = Integer.parseInt(q.getOrDefault("pageSize", "1000"));
                JsonArray a = new JsonArray();
                for (int i = Math.max(0, (no - 1) * size); i < Math.min(active.size(), no * size); i++) a.add(active.get(i).deepCopy());
                return a;
            }
            case "/api/weld/craft/recycle": { JsonArray a = new JsonArray(); crafts(true).forEach(c -> a.add(c.deepCopy())); return a; }
            case "/api/weld/craft/thickness": {
                TreeSet<Integer> t = new TreeSet<>();
                for (JsonObject c : crafts(false)) t.add((int) Math.round(num(c, "thickness")));
                return GSON.toJsonTree(t);
            }
            case "/api/weld/craft/types": {
                JsonObject d = new JsonObject();
                JsonArray hs = new JsonArray(), vs = new JsonArray();
                for (JsonObject c : crafts(false)) (num(c, "type") == 1 ? vs : hs).add(c.deepCopy());
                d.add("horizontals", hs);
                d.add("verticals", vs);
                return d;
            }
            case "/api/weld/craft/default": {
                long h = b.get("horizontal").getAsLong(), v = b.get("vertical").getAsLong();
                if (!isType(h, 0) || !isType(v, 1)) throw fail("no such flat/vertical craft", "工艺不存在");
                for (JsonObject c : crafts(false)) {
                    long id = c.get("id").getAsLong();
                    c.addProperty("hasDefault", id == h || id == v ? 1 : 0);
                }
                return null;
            }
            case "/api/weld/craft/create": {
                String name = str(b, "nickname");
                if (name.isBlank()) throw fail("nickname is empty", "工艺名称为空");
                checkName(name, -1);
                JsonObject c = b.deepCopy();
                c.addProperty("id", s.nextCraftId);
                c.addProperty("hasDel", 0);
                c.addProperty("hasDefault", 0);
                c.addProperty("createTime", s.now());
                c.addProperty("updateTime", s.now());
                s.crafts.put(s.nextCraftId++, c);
                return null;
            }
            case "/api/weld/craft/edit": {
                JsonObject c = s.crafts.get(b.get("id").getAsLong());
                if (c == null || num(c, "hasDel") == 1) throw fail("no such craft", "工艺不存在");
                checkName(str(b, "nickname"), c.get("id").getAsLong());
                for (Map.Entry<String, JsonElement> e : b.entrySet())
                    if (!Set.of("id", "hasDel", "hasDefault", "createTime").contains(e.getKey())) c.add(e.getKey(), e.getValue().deepCopy());
                c.addProperty("updateTime", s.now());
                return null;
            }
            case "/api/weld/craft/remove":
                for (JsonObject c : craftsById(b.getAsJsonArray("ids"))) { c.addProperty("hasDel", 1); c.addProperty("deleteTime", s.now()); }
                return null;
            case "/api/weld/craft/resume-single": {
                JsonObject c = s.crafts.get(b.get("id").getAsLong());
                if (c == null) throw fail("no such craft", "工艺不存在");
                c.addProperty("hasDel", 0);
                c.remove("deleteTime");
                return null;
            }
            case "/api/weld/craft/resume":
                for (JsonObject c : crafts(true)) { c.addProperty("hasDel", 0); c.remove("deleteTime"); }
                return null;
            case "/api/weld/craft/delete":
                for (JsonObject c : craftsById(b.getAsJsonArray("ids"))) s.crafts.remove(c.get("id").getAsLong());
                return null;
            case "/api/weld/craft/increase": {
                Set<String> names = new HashSet<>();
                s.crafts.values().forEach(c -> names.add(str(c, "nickname")));
                int n = 1;
                while (names.contains("工艺" + n)) n++;
                return new JsonPrimitive("工艺" + n);
            }
            default: throw new Fail("404", "no such path: " + path, "接口不存在");
        }
    }

    // ---- helpers (lock held) ----
    /** Run commands need a stopped robot; code "9012" (checked by the app) while free drive is on. */
    private void requireStopped(boolean noFreeDrive) {
        if (!s.robotState.equals("Stopped")) throw fail("robot is " + s.robotState, "机器人正在运行");
        if (noFreeDrive && s.freeDrive) throw new Fail("9012", "free drive is on", "正在拖动示教");
    }

    private void touch() { s.procedure.addProperty("updateTime", s.now()); }

    private JsonObject seam(JsonObject b) {
        long id = b.get("id").getAsLong();
        for (JsonObject x : s.seams) if (x.get("id").getAsLong() == id) return x;
        throw fail("no such weld seam " + id, "焊缝不存在");
    }

    private void applyCraft(JsonObject seam, long craftId) {
        JsonObject c = s.crafts.get(craftId);
        if (c == null || num(c, "hasDel") == 1) throw fail("no such craft " + craftId, "工艺不存在");
        seam.addProperty("craftParamId", craftId);
        for (String k : CRAFT_FIELDS) if (c.has(k)) seam.add(k, c.get(k).deepCopy());
    }

    private long defaultCraft(int type) {
        for (JsonObject c : crafts(false)) if (num(c, "type") == type && num(c, "hasDefault") == 1) return c.get("id").getAsLong();
        throw fail("no default craft", "没有默认工艺");
    }

    private boolean isType(long id, int type) {
        JsonObject c = s.crafts.get(id);
        return c != null && num(c, "hasDel") == 0 && num(c, "type") == type;
    }

    private List<JsonObject> crafts(boolean deleted) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : s.crafts.values()) if ((num(c, "hasDel") == 1) == deleted) l.add(c);
        return l;
    }

    private List<JsonObject> craftsById(JsonArray ids) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : ids) { JsonObject c = s.crafts.get(id.getAsLong()); if (c != null) l.add(c); }
        return l;
    }

    private void checkName(String name, long self) {
        for (JsonObject c : crafts(false))
            if (c.get("id").getAsLong() != self && name.equals(str(c, "nickname"))) throw fail("nickname exists: " + name, "工艺名称已存在");
    }

    private JsonObject scope(String type) { return o("view", s.scopes.getOrDefault(type, new JsonArray()).deepCopy()); }

    private String role(JsonObject b) {
        String t = str(b, "type");
        if (!s.passwords.containsKey(t)) throw fail("unknown role " + t, "角色不存在");
        return t;
    }

    private static String newPassword(JsonObject b) {
        String pw = str(b, "password");
        if (pw.isEmpty()) throw fail("password is empty", "密码为空");
        return pw;
    }

    private long controllerMillis() { return System.currentTimeMillis() + s.clockOffsetMs; }

    /** SetTimeBean {date,timeZone}: "yyyy-MM-dd HH:mm:ss", ISO local date-time, or epoch millis. */
    private long appMillis(JsonObject b) {
        String date = str(b, "date").trim();
        if (date.matches("\\d{10,}")) return Long.parseLong(date);
        ZoneId zone;
        try { zone = ZoneId.of(b.has("timeZone") ? str(b, "timeZone") : s.timeZone); } catch (RuntimeException e) { zone = ZoneId.systemDefault(); }
        LocalDateTime t;
        try { t = LocalDateTime.parse(date, TIME); } catch (RuntimeException e) { t = LocalDateTime.parse(date, DateTimeFormatter.ISO_LOCAL_DATE_TIME); }
        return t.atZone(zone).toInstant().toEpochMilli();
    }

    // ---- craft table (saveToLocal download / upload) ----
    private static final List<String> TABLE = new ArrayList<>(List.of("nickname"));
    static { TABLE.addAll(List.of(CRAFT_FIELDS)); }

    private String craftTable() {
        StringBuilder t = new StringBuilder(String.join("\t", TABLE)).append("\r\n");
        for (JsonObject c : crafts(false)) {
            StringJoiner row = new StringJoiner("\t");
            for (String k : TABLE) row.add(c.has(k) && !c.get(k).isJsonNull() ? c.get(k).getAsString().replaceAll("[\t\r\n]", " ") : "");
            t.append(row).append("\r\n");
        }
        return t.toString();
    }

    /** Adds the crafts of an uploaded table (first row = field names); a known nickname is updated. */
    private JsonElement importCrafts(String table) {
        String[] lines = table.replace("\uFEFF", "").split("\r?\n");
        String sep = lines[0].contains("\t") ? "\t" : ",";
        String[] head = lines[0].trim().split(sep, -1);
        int added = 0;
        for (int i = 1; i < lines.length; i++) {
            if (lines[i].isBlank()) continue;
            String[] cells = lines[i].split(sep, -1);
            JsonObject c = new JsonObject();
            for (int j = 0; j < head.length && j < cells.length; j++) {
                String v = cells[j].trim();
                if (v.matches("-?\\d+")) c.addProperty(head[j].trim(), Long.parseLong(v));
                else if (v.matches("-?\\d*\\.\\d+")) c.addProperty(head[j].trim(), Double.parseDouble(v));
                else c.addProperty(head[j].trim(), v);
            }
            String name = str(c, "nickname");
            if (name.isBlank()) continue;
            JsonObject old = null;
            for (JsonObject x : crafts(false)) if (name.equals(str(x, "nickname"))) old = x;
            if (old == null) {
                old = o("id", s.nextCraftId, "hasDel", 0, "hasDefault", 0, "createTime", s.now());
                s.crafts.put(s.nextCraftId++, old);
            }
            for (String k : TABLE) if (c.has(k)) old.add(k, c.get(k));
            old.addProperty("updateTime", s.now());
            added++;
        }
        if (added == 0) throw fail("no crafts in the uploaded table", "文件中没有工艺");
        return new JsonPrimitive(added);
    }

    /** The file part of a multipart/form-data body (or the whole body if it is not multipart). */
    private static String uploadedText(String contentType, byte[] raw) {
        String body = new String(raw, StandardCharsets.UTF_8);
        if (contentType == null || !contentType.contains("boundary=")) return body;
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String fallback = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            if (headers.contains("filename=")) return content;
            if (fallback == null) fallback = content;
        }
        if (fallback == null) throw fail("no file in upload", "没有上传文件");
        return fallback;
    }

    // ---- plumbing ----
    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject json(byte[] raw) {
        String t = new String(raw, StandardCharsets.UTF_8).trim();
        if (t.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(t);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void reply(HttpExchange ex, String code, String message, String cn, JsonElement data) throws IOException {
        JsonObject r = o("code", code, "message", message, "message_cn", cn);
        if (data != null) r.add("data", data);
        send(ex, "application/json; charset=utf-8", GSON.toJson(r));
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
