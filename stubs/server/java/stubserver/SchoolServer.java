/*
 * Answers the app's form calls from in-memory tables. Starting the server prepares a fresh upload
 * folder, writes the files the seed records name, fans every seeded notice out to its readers and
 * only then opens the port. Each request that is not under /Uploads/ is read into one flat field
 * map: query fields first, then the urlencoded or multipart body, whose fields overwrite query
 * fields of the same name. The map then goes to the H5 page renderer and, if no page matches, to
 * the API switch. Both run while holding the store's lock, so no two requests change the data at
 * once.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * Stand-in for the school's PHP form API, which cannot be had here: a small JDK HTTP server that
 * answers every call of the app's ApiService under /index.php/Api10xt/, keeps its data in memory
 * (seeded from school_seed.json), stores uploads and serves them back under /Uploads/, and renders
 * the H5 pages of ApiConfig as plain HTML. Not part of the app.
 */
public class SchoolServer {

    static final String API = "/index.php/Api10xt/";
    private static final Logger LOG = Logger.getLogger("stubserver");

    private final HttpServer http;
    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final File uploadDir;

    private SchoolServer(int port) throws IOException {
        // Each start makes a new temporary folder, so upload paths that an earlier run handed out
        // give 404 after a restart.
        uploadDir = Files.createTempDirectory("stubserver-uploads").toFile();
        publishStartFiles();
        for (JsonObject n : store.table("notices")) {
            for (String accepttype : Store.ids(str(n, "accepttype"))) {
                deliver(n, str(n, "schoolid"), accepttype);
            }
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts a server on the port, or on a free port when it is 0. */
    public static SchoolServer start(int port) {
        try {
            return new SchoolServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    /** The server's data, for tests that set up or read what the app changed. */
    public Store store() {
        return store;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SchoolServer server = start(port);
        LOG.info("school stand-in listening on http://127.0.0.1:" + server.port() + API);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/Uploads/")) {
                serveFile(ex, path);
                return;
            }
            if (!path.startsWith(API)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String call = path.substring(API.length());
            Map<String, String> form = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), form);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            List<String> files = new ArrayList<>();
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, form, files);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), form);
            }
            LOG.info(ex.getRequestMethod() + " " + call + " " + form.keySet());
            String html = page(ex, call, form);
            if (html != null) {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply;
            synchronized (store) {
                reply = api(ex, call, form, files);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such call: " + call).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            LOG.warning("failed: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> form) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            form.put(key, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Reads a multipart body: file parts are saved under the upload folder, others become fields. */
    private void parseMultipart(byte[] body, String type, Map<String, String> form, List<String> files) throws IOException {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2;
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (filename != null) {
                String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "";
                String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
                File dir = new File(uploadDir, day);
                dir.mkdirs();
                File out = new File(dir, UUID.randomUUID().toString().replace("-", "") + ext);
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                Files.write(out.toPath(), data);
                files.add("/Uploads/" + day + "/" + out.getName());
            } else if (name != null) {
                form.put(name, new String(body, dataStart, Math.max(0, dataEnd - dataStart), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String param) {
        String key = " " + param + "=\"";
        int i = head.indexOf(key);
        if (i < 0) {
            key = ";" + param + "=\"";
            i = head.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int end = head.indexOf('"', i + key.length());
        return head.substring(i + key.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        File file = new File(uploadDir, path.substring("/Uploads/".length()));
        boolean inside = file.getCanonicalPath().startsWith(uploadDir.getCanonicalPath() + File.separator);
        if (!inside || !file.isFile()) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    /**
     * The files that the seeded records name: the welcome picture, the default head and the app
     * package that the version record offers (plain bytes, signed by no one).
     */
    private void publishStartFiles() throws IOException {
        // Both pictures are the same flat blue 64 by 64 square, not real artwork.
        for (String picture : new String[]{"welcome/welcome.png", "default/head.png"}) {
            File file = new File(uploadDir, picture);
            file.getParentFile().mkdirs();
            java.awt.image.BufferedImage image =
                    new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0x2F80ED));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            javax.imageio.ImageIO.write(image, "png", file);
        }
        File apk = new File(uploadDir, "app/newteacher.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "newteacher app package".getBytes(StandardCharsets.UTF_8));
    }

    // ---- reply shapes ----

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "1");
        o.addProperty("errormsg", "0");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errormsg", message);
        return o;
    }

    private static JsonObject badSign() {
        return fail("1");
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String str(JsonObject row, String field) {
        return Store.str(row, field);
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static long lnum(String s, long dflt) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    /** One page of a list; page counts from 1, an empty page or size gives the whole list. */
    private static <T> List<T> page(List<T> list, String page, String size) {
        int p = num(page == null ? "" : page, 0);
        int s = num(size == null ? "" : size, 0);
        if (p <= 0 || s <= 0) {
            return list;
        }
        int from = (p - 1) * s;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return list.subList(from, Math.min(list.size(), from + s));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }

    private static void newestFirst(List<JsonObject> rows) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(lnum(str(b, "regdate"), 0), lnum(str(a, "regdate"), 0));
            }
        });
    }

    private static boolean contains(JsonObject row, String text, String... fields) {
        if (text == null || text.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (str(row, f).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000L));
    }

    private static String minute(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- views of the data ----

    private JsonObject teacherBySign(String sign) {
        return sign == null || sign.isEmpty() ? null : store.find("teachers", "sign", sign);
    }

    private JsonObject userDetails(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.remove("password");
        o.remove("device_tokens");
        return o;
    }

    private JsonObject classInfo(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("name", str(c, "name"));
        o.addProperty("schoolid", str(c, "schoolid"));
        o.addProperty("schoolname", str(c, "schoolname"));
        return o;
    }

    private List<JsonObject> classesOf(JsonObject teacher) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : Store.ids(str(teacher, "classid_str"))) {
            JsonObject c = store.find("classes", "id", id);
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    private JsonObject teacherInfo(JsonObject t) {
        JsonObject o = userDetails(t);
        o.remove("sign");
        JsonArray arr = new JsonArray();
        for (JsonObject c : classesOf(t)) {
            arr.add(classInfo(c));
        }
        o.add("class_arr", arr);
        return o;
    }

    private JsonObject parentInfo(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("sign");
        return o;
    }

    private JsonObject studentInfo(JsonObject s, boolean withParents) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "sex", "birth", "logo", "classid", "dormid"}) {
            o.addProperty(f, str(s, f));
        }
        o.addProperty("classname", str(store.find("classes", "id", str(s, "classid")), "name"));
        if (withParents) {
            JsonArray parents = new JsonArray();
            for (JsonObject p : parentsOf(s)) {
                parents.add(parentInfo(p));
            }
            o.add("parent_arr", parents);
        }
        return o;
    }

    private List<JsonObject> parentsOf(JsonObject student) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : Store.ids(str(student, "parentids"))) {
            JsonObject p = store.find("parents", "id", id);
            if (p != null) {
                list.add(p);
            }
        }
        return list;
    }

    /** The short profile (id, name, logo) that posts, comments and thumbs carry, by user type. */
    private JsonObject person(String type, String id) {
        JsonObject p = "3".equals(type) ? store.find("parents", "id", id) : store.find("teachers", "id", id);
        if (p == null) {
            p = store.find("teachers", "id", id);
        }
        if (p == null) {
            p = store.find("parents", "id", id);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", str(p, "name"));
        o.addProperty("logo", str(p, "logo"));
        o.addProperty("type", p == null ? type : str(p, "type"));
        return o;
    }

    /** The latest in/out record of a student, or null. */
    private JsonObject lastComeout(String studentid) {
        JsonObject last = null;
        for (JsonObject c : store.where("comeouts", "studentid", studentid)) {
            if (last == null || lnum(str(c, "regdate"), 0) >= lnum(str(last, "regdate"), 0)) {
                last = c;
            }
        }
        return last;
    }

    private JsonObject comeoutLog(JsonObject c) {
        JsonObject s = store.find("students", "id", str(c, "studentid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("studentid", str(c, "studentid"));
        o.addProperty("student_id", str(c, "studentid"));
        o.addProperty("student_name", str(s, "name"));
        o.addProperty("logo", str(s, "logo"));
        o.addProperty("comeout", str(c, "comeout"));
        o.addProperty("regdate", str(c, "regdate"));
        return o;
    }

    /** A student with the in/out records of one day (or all, when day is null). */
    private JsonObject leaveSchool(JsonObject s, String dayText) {
        JsonObject o = studentInfo(s, false);
        JsonObject last = lastComeout(str(s, "id"));
        o.addProperty("comeout", last == null ? "0" : str(last, "comeout"));
        o.addProperty("regdate", last == null ? "" : str(last, "regdate"));
        List<JsonObject> logs = new ArrayList<>();
        for (JsonObject c : store.where("comeouts", "studentid", str(s, "id"))) {
            if (dayText == null || dayText.equals(day(lnum(str(c, "regdate"), 0)))) {
                logs.add(comeoutLog(c));
            }
        }
        newestFirst(logs);
        o.add("log", array(logs));
        return o;
    }

    private JsonObject oaView(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.remove("log");
        JsonObject t = store.find("teachers", "id", str(r, "teacherid"));
        o.addProperty("teachername", str(t, "name"));
        o.addProperty("phone", str(t, "phone"));
        o.addProperty("doo", lastDecision(r));
        JsonArray chain = new JsonArray();
        List<String> ids = new ArrayList<>();
        ids.add(str(r, "teacherid"));
        ids.addAll(Store.ids(str(r, "allcheakerteacherid")));
        for (String id : ids) {
            JsonObject leader = new JsonObject();
            leader.addProperty("id", id);
            leader.addProperty("name", str(store.find("teachers", "id", id), "name"));
            chain.add(leader);
        }
        o.add("allcheakerteacher_arr", chain);
        return o;
    }

    private static String lastDecision(JsonObject r) {
        JsonArray log = r.has("log") ? r.getAsJsonArray("log") : new JsonArray();
        return log.size() == 0 ? "" : str(log.get(log.size() - 1).getAsJsonObject(), "do");
    }

    /** The approval nodes before an OA request: the applicant, then one node per approver. */
    private JsonArray oaNodes(JsonObject applicant, String name, String cheakers) {
        JsonArray nodes = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("name", "申请人");
        JsonArray self = new JsonArray();
        self.add(cheaker(applicant));
        first.add("oacheaker_list", self);
        nodes.add(first);
        for (String id : Store.ids(cheakers)) {
            JsonObject chosen = store.find("teachers", "id", id);
            if (chosen == null) {
                continue;
            }
            JsonObject node = new JsonObject();
            node.addProperty("name", name);
            JsonArray list = new JsonArray();
            list.add(cheaker(chosen));
            for (JsonObject t : store.where("teachers", "schoolid", str(applicant, "schoolid"))) {
                if (!str(t, "id").equals(id) && !str(t, "id").equals(str(applicant, "id"))) {
                    list.add(cheaker(t));
                }
            }
            node.add("oacheaker_list", list);
            nodes.add(node);
        }
        return nodes;
    }

    private static JsonObject cheaker(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(t, "id"));
        o.addProperty("name", str(t, "name"));
        o.addProperty("logo", str(t, "logo"));
        return o;
    }

    private JsonObject addOa(String type, JsonObject teacher, Map<String, String> f, String lineId) {
        List<String> cheakers = Store.ids(f.get("allcheakerteacherid"));
        cheakers.remove(str(teacher, "id"));
        if (cheakers.isEmpty()) {
            return fail("请选择审批人");
        }
        if (isEmpty(f.get("title")) && isEmpty(f.get("content"))) {
            return fail("请填写申请内容");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", store.newId());
        r.addProperty("type", type);
        r.addProperty("teacherid", str(teacher, "id"));
        r.addProperty("title", value(f, "title"));
        r.addProperty("content", value(f, "content"));
        r.addProperty("money", value(f, "money"));
        r.addProperty("pic_str", value(f, "pic_str"));
        r.addProperty("sound", value(f, "sound"));
        r.addProperty("start_time", value(f, "start_time"));
        r.addProperty("end_time", value(f, "end_time"));
        r.addProperty("regdate", String.valueOf(Store.now()));
        r.addProperty("allcheakerteacherid", String.join(",", cheakers));
        r.addProperty("nextcheakerteacherid", cheakers.get(0));
        r.addProperty("status", "0");
        r.addProperty("oaprocesslineid", lineId);
        r.add("log", new JsonArray());
        store.add("oa", r);
        return ok(null);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String value(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private boolean oaTypeMatches(JsonObject r, String type) {
        return isEmpty(type) || "0".equals(type) || type.equals(str(r, "type"));
    }

    private JsonObject notice(JsonObject n, String uid, String utype) {
        JsonObject o = n.deepCopy();
        List<JsonObject> dus = store.where("notice_du", "schoolmsgid", str(n, "id"));
        int read = 0;
        for (JsonObject du : dus) {
            if ("1".equals(str(du, "du"))) {
                read++;
            }
            if (uid.equals(str(du, "uid")) && utype.equals(str(du, "utype"))) {
                JsonObject info = new JsonObject();
                info.addProperty("du_id", str(du, "du_id"));
                info.addProperty("du", str(du, "du"));
                o.add("du_info", info);
            }
        }
        o.addProperty("acceptcount", String.valueOf(dus.size()));
        if (uid.equals(str(n, "uid"))) {
            JsonObject count = new JsonObject();
            count.addProperty("read", String.valueOf(read));
            count.addProperty("notread", String.valueOf(dus.size() - read));
            o.add("count", count);
        }
        return o;
    }

    /**
     * Sends a notice to the users its accept types name: "1" everyone, "2" teachers, "3" parents;
     * the app's notice screen sends a class id instead, which names the parents of that class.
     */
    private void deliver(JsonObject n, String schoolid, String accepttype) {
        List<JsonObject> targets = new ArrayList<>();
        for (JsonObject s : store.where("students", "classid", accepttype)) {
            for (String parentid : Store.ids(str(s, "parentids"))) {
                JsonObject p = store.find("parents", "id", parentid);
                if (p != null && !targets.contains(p)) {
                    targets.add(p);
                }
            }
        }
        if ("1".equals(accepttype) || "2".equals(accepttype)) {
            targets.addAll(store.where("teachers", "schoolid", schoolid));
        }
        if ("1".equals(accepttype) || "3".equals(accepttype)) {
            for (JsonObject p : store.table("parents")) {
                for (JsonObject s : store.table("students")) {
                    JsonObject c = store.find("classes", "id", str(s, "classid"));
                    if (Store.ids(str(s, "parentids")).contains(str(p, "id")) && schoolid.equals(str(c, "schoolid"))
                            && !targets.contains(p)) {
                        targets.add(p);
                    }
                }
            }
        }
        for (JsonObject t : targets) {
            if (str(t, "id").equals(str(n, "uid")) && !"3".equals(str(t, "type"))) {
                continue;
            }
            JsonObject du = new JsonObject();
            du.addProperty("du_id", store.newId());
            du.addProperty("schoolmsgid", str(n, "id"));
            du.addProperty("uid", str(t, "id"));
            du.addProperty("utype", "3".equals(str(t, "type")) ? "3" : "2");
            du.addProperty("du", "0");
            store.add("notice_du", du);
        }
    }

    private JsonObject zonelog(JsonObject z) {
        JsonObject o = z.deepCopy();
        o.remove("thumbs");
        o.remove("comments");
        o.add("userinfo", person(str(z, "type"), str(z, "parentid")));
        JsonArray thumbs = new JsonArray();
        for (JsonObject t : store.where("thumbs", "zonelogid", str(z, "id"))) {
            thumbs.add(wrap("userinfo", person(str(t, "type"), str(t, "uid"))));
        }
        o.add("thumb_list", thumbs);
        JsonArray comments = new JsonArray();
        for (JsonObject c : store.where("comments", "zonelogid", str(z, "id"))) {
            JsonObject cv = new JsonObject();
            cv.addProperty("id", str(c, "id"));
            cv.addProperty("content", str(c, "content"));
            cv.addProperty("regdate", str(c, "regdate"));
            cv.add("userinfo", person(str(c, "type"), str(c, "uid")));
            comments.add(cv);
        }
        o.add("comment_list", comments);
        return o;
    }

    private JsonObject homework(JsonObject h) {
        JsonObject o = h.deepCopy();
        o.addProperty("classname", str(store.find("classes", "id", str(h, "classid")), "name"));
        o.addProperty("regdate_day", day(lnum(str(h, "regdate"), 0)));
        return o;
    }

    private JsonObject vacate(JsonObject l) {
        JsonObject o = l.deepCopy();
        JsonObject s = store.find("students", "id", str(l, "studentid"));
        o.addProperty("studentname", str(s, "name"));
        o.addProperty("logo", str(s, "logo"));
        o.addProperty("classid", str(s, "classid"));
        o.addProperty("classname", str(store.find("classes", "id", str(s, "classid")), "name"));
        o.addProperty("parentname", str(store.find("parents", "id", str(l, "parentid")), "name"));
        return o;
    }

    private List<JsonObject> leavesOf(JsonObject teacher, boolean pending) {
        List<String> classes = Store.ids(str(teacher, "classid_str"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : store.table("leaves")) {
            JsonObject s = store.find("students", "id", str(l, "studentid"));
            if (classes.contains(str(s, "classid")) && pending == "0".equals(str(l, "statusid"))) {
                list.add(vacate(l));
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(lnum(str(b, "starttime"), 0), lnum(str(a, "starttime"), 0));
            }
        });
        // Sorted on the stored seconds; the app shows a note's dates as they come, so send text.
        for (JsonObject o : list) {
            o.addProperty("starttime", minute(lnum(str(o, "starttime"), 0)));
            o.addProperty("lasttime", minute(lnum(str(o, "lasttime"), 0)));
        }
        return list;
    }

    /**
     * One month of clock-in days for a teacher, from the month holding start (s or ms) to today;
     * c_s_t and c_e_t are the day's work start and end in seconds, as the app compares punches.
     */
    private JsonArray monthLog(JsonObject teacher, long start) {
        if (start > 100000000000L) {
            start = start / 1000L;
        }
        JsonObject school = store.find("schools", "id", str(teacher, "schoolid"));
        String workStart = str(school, "work_start").isEmpty() ? "08:00:00" : str(school, "work_start");
        String workEnd = str(school, "work_end").isEmpty() ? "17:30:00" : str(school, "work_end");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(start * 1000L);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        int month = cal.get(Calendar.MONTH);
        JsonArray days = new JsonArray();
        while (cal.get(Calendar.MONTH) == month && cal.getTimeInMillis() / 1000L <= Store.now()) {
            long dayStart = cal.getTimeInMillis() / 1000L;
            long dayEnd = dayStart + 86400L;
            List<JsonObject> punches = new ArrayList<>();
            for (JsonObject c : store.where("clocklogs", "teacherid", str(teacher, "id"))) {
                long t = lnum(str(c, "regdate"), 0);
                if (t >= dayStart && t < dayEnd) {
                    punches.add(c.deepCopy());
                }
            }
            // A day's punches go oldest first: the app labels the first one clock-in.
            newestFirst(punches);
            Collections.reverse(punches);
            long due = dayStart + seconds(workStart);
            int onTime = 0;
            int late = 0;
            if (!punches.isEmpty()) {
                long first = lnum(str(punches.get(0), "regdate"), 0);
                onTime = first <= due ? 1 : 0;
                late = first > due ? 1 : 0;
            }
            int leave = 0;
            for (JsonObject r : store.where("oa", "teacherid", str(teacher, "id"))) {
                long from = lnum(str(r, "start_time"), -1);
                long to = lnum(str(r, "end_time"), -1);
                if (!"1".equals(str(r, "type")) && "1".equals(str(r, "status")) && from < dayEnd && to >= dayStart) {
                    leave = 1;
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("date", day(dayStart));
            d.addProperty("c_s_t", due);
            d.addProperty("c_e_t", dayStart + seconds(workEnd));
            d.addProperty("type1", leave == 1 ? 0 : onTime);
            d.addProperty("type2", leave == 1 ? 0 : late);
            d.addProperty("type3", leave);
            d.add("list", array(punches));
            days.add(d);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static long seconds(String hms) {
        String[] p = hms.split(":");
        long s = 0;
        for (int i = 0; i < 3; i++) {
            s = s * 60 + (i < p.length ? lnum(p[i], 0) : 0);
        }
        return s;
    }

    private List<JsonObject> groupsOf(JsonObject teacher) {
        List<JsonObject> list = new ArrayList<>();
        List<String> classes = Store.ids(str(teacher, "classid_str"));
        for (JsonObject g : store.table("groups")) {
            if (str(g, "classid").isEmpty() ? !str(teacher, "schoolid").isEmpty() : classes.contains(str(g, "classid"))) {
                list.add(g);
            }
        }
        return list;
    }

    private List<JsonObject> groupMembers(JsonObject g, String schoolid) {
        List<JsonObject> members = new ArrayList<>();
        String classid = str(g, "classid");
        for (JsonObject t : store.table("teachers")) {
            boolean in = classid.isEmpty() ? schoolid.equals(str(t, "schoolid"))
                    : Store.ids(str(t, "classid_str")).contains(classid);
            if (in) {
                members.add(person("2", str(t, "id")));
            }
        }
        if (!classid.isEmpty()) {
            for (JsonObject s : store.where("students", "classid", classid)) {
                for (JsonObject p : parentsOf(s)) {
                    JsonObject m = person("3", str(p, "id"));
                    if (!members.contains(m)) {
                        members.add(m);
                    }
                }
            }
        }
        return members;
    }

    // ---- the API ----

    private JsonObject api(HttpExchange ex, String call, Map<String, String> f, List<String> files) {
        String sign = f.get("sign");
        JsonObject me;
        switch (call) {
            case "index/index": {
                JsonObject v = store.object("version").deepCopy();
                // The download address is absolute: the app fetches it without FILE_URL.
                String url = str(v, "t_last_android_download_url");
                if (url.startsWith("/")) {
                    v.addProperty("t_last_android_download_url",
                            "http://" + ex.getRequestHeaders().getFirst("Host") + url);
                }
                return ok(v);
            }
            case "Login/dologin": {
                JsonObject t = store.find("teachers", "phone", f.get("phone"));
                if (isEmpty(f.get("phone")) || isEmpty(f.get("password"))) {
                    return fail("请输入手机号和密码");
                }
                if (t == null) {
                    return fail("该手机号未注册");
                }
                if (!str(t, "password").equals(f.get("password"))) {
                    return fail("密码错误");
                }
                // The sign is a new random value on every login, so a second login makes the first
                // sign fail with badSign.
                t.addProperty("sign", UUID.randomUUID().toString().replace("-", ""));
                // The chat service's token for this teacher, which the app connects with.
                t.addProperty("token", "im-teacher_" + str(t, "id"));
                t.addProperty("device_tokens", value(f, "device_tokens"));
                JsonObject data = new JsonObject();
                data.add("details", userDetails(t));
                JsonArray classes = new JsonArray();
                for (JsonObject c : classesOf(t)) {
                    classes.add(classInfo(c));
                }
                data.add("class_list", classes);
                return ok(data);
            }
            case "User/loginout":
                if ((me = teacherBySign(sign)) == null) {
                    return badSign();
                }
                me.remove("sign");
                return ok(null);
            case "sendmsg/send": {
                String[] parts = value(f, "sign").split(",");
                if (parts.length != 2 || !md5(md5(parts[0])).equalsIgnoreCase(parts[1])
                        || !parts[0].equals(value(f, "msg") + "新校园")) {
                    return badSign();
                }
                String phone = value(f, "phone");
                if (!phone.matches("1\\d{10}")) {
                    return fail("手机号码不合法");
                }
                // No text message leaves this server. The code is logged and kept in the sms
                // table, where it can be read back through store().
                LOG.info("SMS to " + phone + " (type " + value(f, "type") + "): 您的验证码是 " + f.get("msg"));
                JsonObject sms = new JsonObject();
                sms.addProperty("phone", phone);
                sms.addProperty("type", value(f, "type"));
                sms.addProperty("msg", value(f, "msg"));
                store.add("sms", sms);
                return ok(null);
            }
            case "Password/update": {
                JsonObject t = store.find("teachers", "phone", f.get("phone"));
                if (t == null) {
                    return fail("该手机号未注册");
                }
                if (isEmpty(f.get("password"))) {
                    return fail("密码不能为空");
                }
                t.addProperty("password", f.get("password"));
                t.remove("sign");
                return ok(null);
            }
            case "User/update": {
                if (f.containsKey("sign")) {
                    if ((me = teacherBySign(sign)) == null) {
                        return badSign();
                    }
                } else {
                    me = store.find("teachers", "id", f.get("id"));
                    if (me == null) {
                        return fail("用户不存在");
                    }
                }
                for (String field : new String[]{"logo", "name", "password", "device_tokens"}) {
                    if (f.containsKey(field)) {
                        if (isEmpty(f.get(field)) && !"device_tokens".equals(field)) {
                            return fail("内容不能为空");
                        }
                        me.addProperty(field, f.get(field));
                    }
                }
                return ok(null);
            }
            case "Phonebook/getall_p": {
                if ((me = teacherBySign(sign)) == null) {
                    return badSign();
                }
                JsonArray classes = new JsonArray();
                for (JsonObject c : classesOf(me)) {
                    JsonObject ci = classInfo(c);
                    JsonArray students = new JsonArray();
                    for (JsonObject s : store.where("students", "classid", str(c, "id"))) {
                        students.add(studentInfo(s, true));
                    }
                    ci.add("student_arr", students);
                    classes.add(ci);
                }
                return ok(classes);
            }
            case "Phonebook/getall_t": {
                if ((me = teacherBySign(sign)) == null) {
                    return badSign();
                }
                JsonArray list = new JsonArray();
                for (JsonObject t : store.where("teachers", "schoolid", str(me, "schoolid"))) {
                    list.add(teacherInfo(t));
                }
                return ok(list);
            }
            case "Phonebook/getStudentByClassid": {
                if (teacherBySign(sign) == null) {
                    return badSign();
                }
                JsonArray list = new JsonArray();
                for (JsonObject s : store.where("students", "classid", f.get("classid"))) {
                    list.add(studentInfo(s, true));
                }
                return ok(wrap("list", list));
            }
            case "User/getSchoolinfo": {
                if (teacherBySign(sign) == null) {
                    return badSign();
                }
                JsonObject s = store.find("schools", "id", f.get("schoolid"));
                return s == null ? fail("学校不存在") : ok(s.deepCopy());
            }
            case "User/getTeacherInfo": {
                if (teacherBySign(sign) == null) {
                    return badSign();
                }
                JsonObject t = store.find("teachers", "id", f.get("teacherid"));
                if (t == null) {
                    return fail("老师不存在");
                }
                // The details screen reads the teacher under "details" and the classes beside it.
                JsonObject info = teacherInfo(t);
                JsonObject data = new JsonObject();
                data.add("class_arr", info.remove("class_arr"));
                data.add("details", info);
                return ok(data);
            }
            case "User/getParentInfo": {
                if (teacherBySign(sign) == null) {
                    return badSign();
                }
                JsonObject p = store.find("parents", "id", f.get("parentid"));
                if (p == null) {
                    return fail("家长不存在");
                }
                JsonArray children = new JsonArray();
                for (JsonObject s : store.table("students")) {
                    if (Store.ids(str(s, "parentids")).contains(str(p, "id"))) {
                        children.add(studentInfo(s, false));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("details", parentInfo(p));
                data.add("student_arr", children);
                return ok(data);
            }
            case "Comeout/getParentBystudentid": {
                if (teacherBySign(sign) == null) {
                    return badSign();
                }
                JsonObject s = store.find("students", "id", f.get("studentid"));
                if (s == null) {
                    return fail("学生不存在");
                }
                JsonArray parents = new JsonArray();
                for (JsonObject p : parentsOf(s)) {
                    parents.add(parentInfo(p));
                }
                return ok(wrap("parent_arr", parents));
            }
            case "Rongcloud/getGroupList": {
                if ((me = teacherBySign(sign)) == null) {
                    return badSign();
                }
                JsonArray list = new JsonArray();
                for (JsonObject g : groupsOf(me)) {
                    list.add(g.deepCopy());
                }
                return ok(list);
            }
            case "Rongcloud/getGroupUsers": {
                if ((me = teacherBySign(sign)) == null) {
                    return badSign();
                }
                JsonObject g = store.find("groups", "groupid", f.get("groupid"));
                if (g == null) {
                    return fail("群不存在");
                }
                JsonObject data = g.deepCopy();
                data.add("users", array(groupMembers(g, str(me, "schoolid"))));
                return ok(data);
            }
            case "Rongcloud/getAnnouncementList": {
                if (teacherBySign(sign) == null) {
                    return badSign();
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : store.where("announcements", "groupid", f.get("groupid"))) {
                    list.add(a.deepCopy());
                }
                newestFirst(list);
                return ok(array(page(list, f.get("page"), f.get("page_size"))));
            }
            case "Rongcloud/updateRongcloudgroup": {
                if (teacherBySign(sign) == null) {
                    return badSign();
                }
                JsonObject g = store.find("groups", "groupid", f.get("groupid"));
                if (g == null) {
                    return fail("群不存在");
                }
                if (isEmpty(f.get("grouplogo"))) {
                    return fail("请选择群头像");
                }
                g.addProperty("grouplogo", f.get("grouplogo"));
                return ok(null);
            }
            case "assess/mate": {
                JsonObject t = store.find("teachers", "id", f.get("teacherid"));
                if (t == null) {
                    return fail("没有班级");
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : classesOf(t)) {
                    JsonObject o = classInfo(c);
                    o.addProperty("classid", str(c, "id"));
                    list.add(o);
                }
                return ok(list);
            }
            case "assess/stud": {
                JsonArray list = new JsonArray();
                for (JsonObject s : store.where("students", "classid", f.get("classid"))) {
                    list.add(studentInfo(s, false));
                }
                return ok(list);
            }
            case "assess/total":
            case "assess/assess":
                return evaluate(call.endsWith("total"), f);
            case "Homework/getMy": {
                if ((me = teacherBySign(sign)) == null) {
                    return badSign();
                }
                long from = lnum(value(f, "start_time"), 0);
                long to = lnum(value(f, "end_time"), 0);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject h : store.where("homework", "teacherid", str(me, "id"))) {
                    long t = lnum(str(h, "regdate"), 0);
                    if ((from <= 0 || t >= from) && (to <= 0 || t <= to)) {
                        list.add(homework(h));
                    }
                }
                newestFirst(list);
                Map<String, JsonArray> days = new LinkedHashMap<>();
                for (JsonObject h : page(list, f.get("page"), f.get("page_size"))) {
                    String d = str(h, "regdate_day");
                    if (!days.containsKey(d)) {
                        days.put(d, new JsonArray());
                    }
                    days.get(d).add(h);
                }
                JsonArray data = new JsonArray();
                for (JsonArray d : days.values()) {
                    data.add(d);
                }
                return ok(data);
            }
            case "Homework/addHomework": {
                if ((me = teacherBySign(sign)) == null) {
                    return badSign();
                }
                List<String> classes = Store.ids(f.get("classid_str"));
                if (classes.isEmpty()) {
                    return fail("请选择班级");
                }
                if (isEmpty(f.get("content")) && isEmpty(f.get("pic_str")) && isEmpty(f.get("sound"))) {
                    return fail("请填写作业内容");
                }
                for (String classid : classes) {
                    JsonObject h = new JsonObject();
                    h.addProperty("id", store.newId());
                    h.addProperty("teacherid", str(me, "id"));
                    h.addProperty("classid", classid);
                    h.addProperty("subject", value(f, "subject"));
                    h.addProperty("title", value(f, "title"));
                    h.addProperty("content", value(f, "content"));
                    h.addProperty("pic_str", value(f, "pic_str"));
                    h.addProperty("sound", value(f, "sound"));
                    h.addProperty("regdate", String.valueOf(Store.now()));
                    store.add("homework", h);
                }
                return ok(null);
            }
            case "lesson/lesson": {
                JsonObject table = store.find("timetables", "classid", f.get("classid"));
                if (table == null) {
                    return fail("暂无课程表");
                }
                // Rows of eight cells, as the app's grid lays them out: the period, then Monday to Sunday.
                JsonArray list = new JsonArray();
                int period = 0;
                for (JsonElement row : table.getAsJsonArray("rows")) {
                    list.add(wrap("lesson", new JsonPrimitive("第" + ++period + "节")));
                    JsonArray cells = row.getAsJsonArray();
                    for (int day = 0; day < 7; day++) {
                        list.add(wrap("lesson", day < cells.size() ? cells.get(day) : new JsonPrimitive("")));
                    }
                }
                return ok(list);
            }
            case "leave/leave":
                if ((me = teacherBySign(sign)) == null) {
                    return badSign();
                }
                return ok(array(leavesOf(me, true)));
            case "leave/history":
                if ((me = teacherBySign(sign)) == null) {
                    return badSign();
                }
                return ok(array(page(leavesOf(me, false), f.get("page"), f.get("page_size"))));
            case "leave/update": {
                if ((me = teacherBySign(sign)) == null) {
                    return badSign();
                }
                JsonObject l = store.find("leaves", "id", f.get("leave_id"));
                if (l == null) {
                    return fail("假条不存在");
                }
                if (!"0".equals(str(l, "statusid"))) {
                    return fail("该假条已审核");
                }
                String type = value(f, "type");
                if (!"1".equals(type) && !"2".equals(type)) {
                    return fail("审核类型错误");
                }
                l.addProperty("statusid", type);
                l.addProperty("audit_opinion", value(f, "audit_opinion"));
                l.addProperty("teacherid", str(me, "id"));
                return ok(null);
            }
            case "Oaclocklog/getMonthlog": {
                JsonObject t = store.find("teachers", "id", f.get("teacherid"));
                if (t == null) {
                    return fail("老师不存在");
                }
                return ok(monthLog(t, lnum(value(f, "start_time"), Store.now())));
            }
            case "Oaclocklog/getClocklog": {
                List<String> ids = Store.ids(f.get("teacherid_str"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : store.table("clocklogs")) {
                    if (ids.contains(str(c, "teacherid"))) {
                        list.add(c.deepCopy());
                    }
                }
                newestFirst(list);
                return ok(array(page(list, f.get("page"), f.get("page_size"))));
            }
            case "Oaclocklog/addClocklog": {
                JsonObject t = store.find("teachers", "id", f.get("teacherid"));
                if (t == null) {
                    return fail("老师不存在");
                }
                if (isEmpty(f.get("longitude")) || isEmpty(f.get("latitude"))) {
                    return fail("定位失败，请重新打卡");
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", store.newId());
                c.addProperty("teacherid", str(t, "id"));
                c.addProperty("longitude", f.get("longitude"));
                c.addProperty("latitude", f.get("latitude"));
                c.addProperty("regdate", String.valueOf(Store.now()));
                store.add("clocklogs", c);
                return ok(null);
            }
            case "Oa/getNeedICheak": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject r : store.where("oa", "nextcheakerteacherid", f.get("teacherid"))) {
                    if ("0".equals(str(r, "status")) && oaTypeMatches(r, f.get("type"))) {
                        list.add(oaView(r));
                    }
                }
                newestFirst(list);
                return ok(wrap("list", array(page(list, f.get("page"), f.get("page_size")))));
            }
            case "Oa/getCheaklog": {
                String teacherid = value(f, "teacherid");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject r : store.table("oa")) {
                    boolean mine = false;
                    String myDo = "";
                    for (JsonElement e : r.has("log") ? r.getAsJsonArray("log") : new JsonArray()) {
                        if (teacherid.equals(str(e.getAsJsonObject(), "teacherid"))) {
                            mine = true;
                            myDo = str(e.getAsJsonObject(), "do");
                        }
                    }
                    if (mine && oaTypeMatches(r, f.get("type")) && contains(oaView(r), f.get("content"), "title", "content", "teachername")) {
                        JsonObject o = oaView(r);
                        o.addProperty("doo", myDo);
                        list.add(o);
                    }
                }
                newestFirst(list);
                return ok(wrap("list", array(page(list, f.get("page"), f.get("page_size")))));
            }
            case "Oa/cheak": {
                JsonObject r = store.find("oa", "id", f.get("id"));
                if (r == null) {
                    return fail("申请不存在");
                }
                String teacherid = value(f, "teacherid");
                if (!"0".equals(str(r, "status")) || !teacherid.equals(str(r, "nextcheakerteacherid"))) {
                    return fail("您不是当前审批人");
                }
                String decision = value(f, "do");
                if (!"1".equals(decision) && !"2".equals(decision)) {
                    return fail("审批类型错误");
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("teacherid", teacherid);
                entry.addProperty("do", decision);
                entry.addProperty("content", value(f, "content"));
                entry.addProperty("regdate", String.valueOf(Store.now()));
                if (!r.has("log")) {
                    r.add("log", new JsonArray());
                }
                r.getAsJsonArray("log").add(entry);
                List<String> chain = Store.ids(str(r, "allcheakerteacherid"));
                int at = chain.indexOf(teacherid);
                if ("2".equals(decision)) {
                    r.addProperty("status", "2");
                } else if (at + 1 < chain.size()) {
                    r.addProperty("nextcheakerteacherid", chain.get(at + 1));
                } else {
                    r.addProperty("status", "1");
                }
                return ok(null);
            }
            case "Oa/getMy": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject r : store.where("oa", "teacherid", f.get("teacherid"))) {
                    JsonObject o = oaView(r);
                    if (oaTypeMatches(r, f.get("type")) && contains(o, f.get("content"), "title", "content")) {
                        list.add(o);
                    }
                }
                newestFirst(list);
                return ok(wrap("list", array(page(list, f.get("page"), f.get("page_size")))));
            }
            case "Oa/beforeAdd": {
                JsonObject t = store.find("teachers", "id", f.get("teacherid"));
                if (t == null) {
                    return fail("老师不存在");
                }
                JsonObject node = store.find("oanodes", "type", f.get("type"));
                if (node == null) {
                    return fail("暂无审批流程");
                }
                return ok(oaNodes(t, str(node, "name"), str(node, "cheakers")));
            }
            case "Oa/add": {
                JsonObject t = store.find("teachers", "id", f.get("teacherid"));
                if (t == null) {
                    return fail("老师不存在");
                }
                if ("1".equals(f.get("type")) && !value(f, "money").matches("\\d+(\\.\\d+)?")) {
                    return fail("请填写报销金额");
                }
                if (store.find("oanodes", "type", f.get("type")) == null) {
                    return fail("申请类型错误");
                }
                return addOa(value(f, "type"), t, f, "");
            }
            case "Bankuai/getlist": {
                if ((me = teacherBySign(sign)) == null) {
                    return badSign();
                }
                String host = "http://" + ex.getRequestHeaders().getFirst("Host");
                JsonArray list = new JsonArray();
                for (JsonObject w : store.where("oaweb", "schoolid", str(me, "schoolid"))) {
                    JsonObject o = w.deepCopy();
                    if (str(o, "url").startsWith("/")) {
                        o.addProperty("url", host + str(o, "url"));
                    }
                    list.add(o);
                }
                return ok(list);
            }
            case "Oaother/getOaprocessline": {
                JsonArray list = new JsonArray();
                for (JsonObject l : store.where("processlines", "schoolid", f.get("schoolid"))) {
                    JsonObject o = l.deepCopy();
                    o.remove("cheakers");
                    list.add(o);
                }
                return ok(list);
            }
            case "Oaother/beforeAdd": {
                JsonObject t = store.find("teachers", "id", f.get("teacherid"));
                JsonObject line = store.find("processlines", "id", f.get("oaprocesslineid"));
                if (t == null) {
                    return fail("老师不存在");
                }
                if (line == null) {
                    return fail("审批流程不存在");
                }
                return ok(oaNodes(t, str(line, "name"), str(line, "cheakers")));
            }
            case "Oaother/add": {
                JsonObject t = store.find("teachers", "id", f.get("teacherid"));
                if (t == null) {
                    return fail("老师不存在");
                }
                if (store.find("processlines", "id", f.get("oaprocesslineid")) == null) {
                    return fail("审批流程不存在");
                }
                return addOa("4", t, f, value(f, "oaprocesslineid"));
            }
            case "Feelback/add": {
                if (isEmpty(f.get("content"))) {
                    return fail("请填写反馈内容");
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", store.newId());
                for (String k : new String[]{"type", "uid", "phone", "content"}) {
                    o.addProperty(k, value(f, k));
                }
                o.addProperty("regdate", String.valueOf(Store.now()));
                store.add("feedback", o);
                return ok(null);
            }
            case "Auditteacher/insert": {
                String phone = value(f, "phone");
                if (!phone.matches("1\\d{10}")) {
                    return fail("手机号码不合法");
                }
                if (store.find("teachers", "phone", phone) != null) {
                    return fail("该手机号已注册");
                }
                if (isEmpty(f.get("password")) || isEmpty(f.get("name"))) {
                    return fail("请填写姓名和密码");
                }
                JsonObject t = new JsonObject();
                t.addProperty("id", store.newId());
                t.addProperty("type", "2");
                t.addProperty("name", f.get("name"));
                t.addProperty("phone", phone);
                t.addProperty("password", f.get("password"));
                t.addProperty("sex", value(f, "sex"));
                t.addProperty("logo", "");
                t.addProperty("birth", "");
                t.addProperty("schoolid", "");
                t.addProperty("schoolname", "");
                t.addProperty("classid_str", "");
                t.addProperty("subject", "");
                store.add("teachers", t);
                JsonObject reply = ok(null);
                reply.addProperty("teacherid", str(t, "id"));
                return reply;
            }
            case "Auditteacher/insert2": {
                JsonObject t = store.find("teachers", "id", f.get("teacherid"));
                JsonObject s = store.find("schools", "id", f.get("schoolid"));
                if (t == null) {
                    return fail("老师不存在");
                }
                if (s == null) {
                    return fail("请选择学校");
                }
                List<String> joined = new ArrayList<>();
                for (String id : Store.ids(f.get("classid_str"))) {
                    JsonObject c = store.find("classes", "id", id);
                    if (c != null && str(s, "id").equals(str(c, "schoolid"))) {
                        joined.add(id);
                    }
                }
                if (joined.isEmpty()) {
                    return fail("请选择班级");
                }
                t.addProperty("schoolid", str(s, "id"));
                t.addProperty("schoolname", str(s, "name"));
                t.addProperty("classid_str", String.join(",", joined));
                LOG.info("teacher " + str(t, "id") + " joined school " + str(s, "id") + " classes " + joined);
                return ok(null);
            }
            case "Auditteacher/getschoollist": {
                JsonArray list = new JsonArray();
                for (JsonObject s : store.table("schools")) {
                    if (contains(s, f.get("name"), "name")) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", str(s, "id"));
                        o.addProperty("name", str(s, "name"));
                        o.addProperty("logo", str(s, "logo"));
                        JsonArray classes = new JsonArray();
                        for (JsonObject c : store.where("classes", "schoolid", str(s, "id"))) {
                            classes.add(classInfo(c));
                        }
                        o.add("class_arr", classes);
                        list.add(o);
                    }
                }
                return ok(list);
            }
            case "Auditteacher/insertschool": {
                if (isEmpty(f.get("name")) || isEmpty(f.get("phone")) || isEmpty(f.get("schoolname"))) {
                    return fail("请填写完整信息");
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", store.newId());
                o.addProperty("name", f.get("name"));
                o.addProperty("phone", f.get("phone"));
                o.addProperty("schoolname", f.get("schoolname"));
                o.addProperty("regdate", String.valueOf(Store.now()));
                store.add("school_applications", o);
                return ok(null);
            }
            case "Schoolmsg/schoolmsglist": {
                String uid = value(f, "uid");
                String utype = "3".equals(f.get("type")) ? "3" : "2";
                long before = lnum(value(f, "start_time"), 0);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject n : store.table("notices")) {
                    boolean sent = uid.equals(str(n, "uid")) && !"3".equals(utype);
                    boolean received = false;
                    for (JsonObject du : store.where("notice_du", "schoolmsgid", str(n, "id"))) {
                        received |= uid.equals(str(du, "uid")) && utype.equals(str(du, "utype"));
                    }
                    long t = lnum(str(n, "regdate"), 0);
                    if ((sent || received) && (before <= 0 || t <= before) && contains(n, f.get("content"), "title", "content", "uname")) {
                        list.add(notice(n, uid, utype));
                    }
                }
                newestFirst(list);
                return ok(wrap("schoolmsg_arr", array(page(list, f.get("page"), f.get("page_size")))));
            }
            case "Schoolmsg/readSchoolmsg": {
                JsonObject du = store.find("notice_du", "du_id", f.get("du_id"));
                if (du == null) {
                    return fail("通知不存在");
                }
                du.addProperty("du", "1");
                return ok(null);
            }
            case "Schoolmsg/getPerson": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject du : store.where("notice_du", "schoolmsgid", f.get("schoolmsgid"))) {
                    if (isEmpty(f.get("du")) || f.get("du").equals(str(du, "du"))) {
                        JsonObject info = person(str(du, "utype"), str(du, "uid"));
                        String classname = "";
                        if ("3".equals(str(du, "utype"))) {
                            for (JsonObject s : store.table("students")) {
                                if (Store.ids(str(s, "parentids")).contains(str(du, "uid"))) {
                                    classname = str(store.find("classes", "id", str(s, "classid")), "name");
                                    // A parent reader is named by the child: the app asks for the
                                    // child's parents to call them.
                                    info.addProperty("id", str(s, "id"));
                                }
                            }
                        }
                        info.addProperty("classname", classname);
                        JsonObject o = new JsonObject();
                        o.addProperty("du", str(du, "du"));
                        o.add("user_info", info);
                        list.add(o);
                    }
                }
                return ok(array(page(list, f.get("page"), f.get("page_size"))));
            }
            case "Schoolmsg/resend": {
                JsonObject n = store.find("notices", "id", f.get("schoolmsgid"));
                if (n == null) {
                    return fail("通知不存在");
                }
                for (JsonObject du : store.where("notice_du", "schoolmsgid", str(n, "id"))) {
                    if (!"1".equals(str(du, "du"))) {
                        JsonObject who = "3".equals(str(du, "utype")) ? store.find("parents", "id", str(du, "uid"))
                                : store.find("teachers", "id", str(du, "uid"));
                        // Unread readers get only a log line here. No text message is sent.
                        LOG.info("SMS to " + str(who, "phone") + ": 您有一条未读通知《" + str(n, "title") + "》");
                    }
                }
                return ok(null);
            }
            case "Schoolmsg/addSchoolmsg": {
                if (isEmpty(f.get("title")) || isEmpty(f.get("content"))) {
                    return fail("请填写标题和内容");
                }
                JsonArray targets;
                try {
                    JsonElement parsed = new JsonParser().parse(value(f, "schoolid_accepttype"));
                    targets = parsed.isJsonArray() ? parsed.getAsJsonArray()
                            : parsed.getAsJsonObject().getAsJsonArray("schoolid_accepttype");
                } catch (RuntimeException e) {
                    return fail("请选择接收人");
                }
                if (targets == null || targets.size() == 0) {
                    return fail("请选择接收人");
                }
                List<String> types = new ArrayList<>();
                String schoolid = "";
                for (JsonElement e : targets) {
                    schoolid = str(e.getAsJsonObject(), "schoolid");
                    types.add(str(e.getAsJsonObject(), "accepttype"));
                }
                JsonObject n = new JsonObject();
                n.addProperty("id", store.newId());
                n.addProperty("schoolid", schoolid);
                n.addProperty("type", value(f, "type"));
                n.addProperty("uid", value(f, "uid"));
                n.addProperty("uname", value(f, "uname"));
                n.addProperty("accepttype", String.join(",", types));
                n.addProperty("title", f.get("title"));
                n.addProperty("content", f.get("content"));
                n.addProperty("pic_str", value(f, "pic_str"));
                n.addProperty("sound", value(f, "sound"));
                n.addProperty("regdate", String.valueOf(Store.now()));
                store.add("notices", n);
                for (JsonElement e : targets) {
                    deliver(n, str(e.getAsJsonObject(), "schoolid"), str(e.getAsJsonObject(), "accepttype"));
                }
                return ok(null);
            }
            case "Comeout/teacherGetClassStudentStatus": {
                if (teacherBySign(sign) == null) {
                    return badSign();
                }
                // One entry per class, as the app's LeaveSchool reads it: counts and the students
                // now in school (last record comeout "1") and out of it.
                JsonArray list = new JsonArray();
                for (String classid : Store.ids(f.get("classid_str"))) {
                    JsonArray in = new JsonArray();
                    JsonArray out = new JsonArray();
                    for (JsonObject s : store.where("students", "classid", classid)) {
                        JsonObject who = new JsonObject();
                        for (String field : new String[]{"id", "name", "logo"}) {
                            who.addProperty(field, str(s, field));
                        }
                        ("1".equals(str(lastComeout(str(s, "id")), "comeout")) ? in : out).add(who);
                    }
                    JsonObject c = new JsonObject();
                    c.addProperty("id", classid);
                    c.addProperty("name", str(store.find("classes", "id", classid), "name"));
                    c.addProperty("in_count", in.size());
                    c.addProperty("out_count", out.size());
                    c.add("inschool", in);
                    c.add("outschool", out);
                    list.add(c);
                }
                return ok(list);
            }
            case "Comeout/teacherGetComeout": {
                if (teacherBySign(sign) == null) {
                    return badSign();
                }
                String d = day(lnum(value(f, "start_time"), Store.now()));
                List<JsonObject> list = new ArrayList<>();
                for (String classid : Store.ids(f.get("classid_str"))) {
                    for (JsonObject s : store.where("students", "classid", classid)) {
                        list.add(leaveSchool(s, d));
                    }
                }
                return ok(array(page(list, f.get("page"), f.get("page_size"))));
            }
            case "Comeout/getComeout": {
                if (teacherBySign(sign) == null) {
                    return badSign();
                }
                String d = value(f, "date");
                if (d.matches("\\d{9,}")) {
                    d = day(lnum(d, 0) > 100000000000L ? lnum(d, 0) / 1000L : lnum(d, 0));
                }
                List<JsonObject> list = new ArrayList<>();
                for (String id : Store.ids(f.get("studentid_str"))) {
                    JsonObject s = store.find("students", "id", id);
                    if (s != null) {
                        list.add(leaveSchool(s, d.isEmpty() ? null : d));
                    }
                }
                return ok(array(page(list, f.get("page"), f.get("page_size"))));
            }
            case "Dorm/getdormlist": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject dorm : store.where("dorms", "schoolid", f.get("schoolid"))) {
                    JsonObject o = dorm.deepCopy();
                    int in = 0;
                    int all = 0;
                    for (JsonObject s : store.where("students", "dormid", str(dorm, "id"))) {
                        all++;
                        JsonObject last = lastComeout(str(s, "id"));
                        in += last != null && "1".equals(str(last, "comeout")) ? 1 : 0;
                    }
                    o.addProperty("in_count", String.valueOf(in));
                    o.addProperty("out_count", String.valueOf(all - in));
                    list.add(o);
                }
                return ok(array(page(list, f.get("page"), f.get("page_size"))));
            }
            case "Dorm/getDormStudents": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject s : store.where("students", "dormid", f.get("dormid"))) {
                    JsonObject o = studentInfo(s, false);
                    JsonObject last = lastComeout(str(s, "id"));
                    o.addProperty("inschool", last != null && "1".equals(str(last, "comeout")) ? "1" : "0");
                    list.add(o);
                }
                return ok(array(page(list, f.get("page"), f.get("page_size"))));
            }
            case "Zonelog/getZoneLog": {
                // The app sends its classes joined ("11,12") and its school; school-wide posts have class "0".
                List<String> classes = Store.ids(f.get("classid"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject z : store.table("zonelogs")) {
                    if (classes.contains(str(z, "classid"))
                            || "0".equals(str(z, "classid")) && str(z, "schoolid").equals(value(f, "schoolid"))) {
                        list.add(z);
                    }
                }
                newestFirst(list);
                JsonArray data = new JsonArray();
                for (JsonObject z : page(list, isEmpty(f.get("p")) ? "1" : f.get("p"), "10")) {
                    data.add(zonelog(z));
                }
                return ok(data);
            }
            case "Zonelog/addZoneLog": {
                if (isEmpty(f.get("content")) && isEmpty(f.get("pic_str"))) {
                    return fail("请填写内容");
                }
                if ("0".equals(f.get("classid")) ? store.find("schools", "id", f.get("schoolid")) == null
                        : store.find("classes", "id", f.get("classid")) == null) {
                    return fail("班级不存在");
                }
                JsonObject z = new JsonObject();
                z.addProperty("id", store.newId());
                z.addProperty("parentid", value(f, "uid"));
                z.addProperty("type", value(f, "type"));
                z.addProperty("schoolid", value(f, "schoolid"));
                z.addProperty("classid", value(f, "classid"));
                z.addProperty("content", value(f, "content"));
                z.addProperty("pic_str", value(f, "pic_str"));
                z.addProperty("regdate", String.valueOf(Store.now()));
                store.add("zonelogs", z);
                return ok(null);
            }
            case "Zonelog/addComment": {
                if (store.find("zonelogs", "id", f.get("zonelogid")) == null) {
                    return fail("动态不存在");
                }
                if (isEmpty(f.get("content"))) {
                    return fail("请填写评论内容");
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", store.newId());
                c.addProperty("zonelogid", f.get("zonelogid"));
                c.addProperty("uid", value(f, "uid"));
                c.addProperty("type", value(f, "type"));
                c.addProperty("content", f.get("content"));
                c.addProperty("regdate", String.valueOf(Store.now()));
                store.add("comments", c);
                return ok(null);
            }
            case "Zonelog/addThumb": {
                if (store.find("zonelogs", "id", f.get("zonelogid")) == null) {
                    return fail("动态不存在");
                }
                for (JsonObject t : store.where("thumbs", "zonelogid", f.get("zonelogid"))) {
                    if (value(f, "uid").equals(str(t, "uid")) && value(f, "type").equals(str(t, "type"))) {
                        return fail("您已经赞过了");
                    }
                }
                JsonObject t = new JsonObject();
                t.addProperty("zonelogid", f.get("zonelogid"));
                t.addProperty("uid", value(f, "uid"));
                t.addProperty("type", value(f, "type"));
                store.add("thumbs", t);
                return ok(null);
            }
            case "Functions/app_upload_files":
            case "Functions/uploadfiles": {
                if (files.isEmpty()) {
                    return fail("没有上传文件");
                }
                JsonArray list = new JsonArray();
                for (String path : files) {
                    list.add(path);
                }
                return ok(list);
            }
            default:
                return null;
        }
    }

    /** assess/total (whole classes) and assess/assess (chosen students) store one comment each. */
    private JsonObject evaluate(boolean wholeClass, Map<String, String> f) {
        JsonObject t = store.find("teachers", "id", f.get("teacherId"));
        JsonObject reply = new JsonObject();
        if (t == null || isEmpty(f.get("content"))) {
            reply.addProperty("errormsg", t == null ? "老师不存在" : "请填写评价内容");
            return reply;
        }
        JsonArray targets;
        try {
            targets = new JsonParser().parse(value(f, "msg")).getAsJsonArray();
        } catch (RuntimeException e) {
            reply.addProperty("errormsg", "评价对象格式错误");
            return reply;
        }
        List<String> missing = new ArrayList<>();
        for (JsonElement e : targets) {
            JsonObject target = e.getAsJsonObject();
            List<JsonObject> students = new ArrayList<>();
            if (wholeClass) {
                students.addAll(store.where("students", "classid", str(target, "classid")));
            } else {
                JsonObject s = store.find("students", "id", str(target, "studid"));
                if (s == null) {
                    missing.add(str(target, "name"));
                } else {
                    students.add(s);
                }
            }
            for (JsonObject s : students) {
                JsonObject ev = new JsonObject();
                ev.addProperty("id", store.newId());
                ev.addProperty("studentid", str(s, "id"));
                ev.addProperty("classid", str(s, "classid"));
                ev.addProperty("teacherid", str(t, "id"));
                ev.addProperty("type", str(target, "type"));
                ev.addProperty("content", f.get("content"));
                ev.addProperty("regdate", String.valueOf(Store.now()));
                store.add("evaluations", ev);
            }
        }
        if (wholeClass) {
            reply.addProperty("success", "评价成功");
            reply.addProperty("errormsg", "0");
            reply.addProperty("data", "");
        } else {
            reply.addProperty("success", "1");
            reply.addProperty("errormsg", "0");
            reply.addProperty("data", missing.isEmpty() ? "评价成功" : "未找到学生：" + String.join("、", missing));
        }
        return reply;
    }

    // ---- H5 pages ----

    private String page(HttpExchange ex, String call, Map<String, String> f) {
        if (call.equals("sys/aboutus")) {
            JsonObject s = store.table("schools").isEmpty() ? new JsonObject() : store.table("schools").get(0);
            return html("关于我们", "<h2>" + esc(str(s, "name")) + "</h2><p>" + esc(str(s, "aboutus")) + "</p><p>电话：" + esc(str(s, "phone"))
                    + "</p><p>地址：" + esc(str(s, "address")) + "</p>");
        }
        String[] parts = call.split("/");
        if (parts.length < 3 || !parts[0].equals("Homework") || !call.contains("/sign/")) {
            return null;
        }
        String what = parts[1];
        if (!what.matches("addscore|scorelist|scoreanalysis|course1|course2")) {
            return null;
        }
        String sign = call.substring(call.indexOf("/sign/") + 6);
        synchronized (store) {
            JsonObject me = teacherBySign(sign);
            if (me == null) {
                return html("登录失效", "<p>登录已失效，请重新登录。</p>");
            }
            switch (what) {
                case "addscore":
                    return addScorePage(ex, me, f, sign);
                case "scorelist":
                    return scoreListPage(me, f);
                case "scoreanalysis":
                    return scoreAnalysisPage(me);
                case "course1":
                    return courseTablePage(me);
                default:
                    return myLessonsPage(me);
            }
        }
    }

    private String addScorePage(HttpExchange ex, JsonObject me, Map<String, String> f, String sign) {
        StringBuilder b = new StringBuilder();
        if ("POST".equals(ex.getRequestMethod())) {
            JsonObject s = store.find("students", "id", f.get("studentid"));
            boolean mine = s != null && Store.ids(str(me, "classid_str")).contains(str(s, "classid"));
            if (!mine || isEmpty(f.get("exam")) || !value(f, "score").matches("\\d+(\\.\\d+)?")) {
                b.append("<p class='err'>请选择学生并填写考试名称和分数。</p>");
            } else {
                JsonObject sc = new JsonObject();
                sc.addProperty("id", store.newId());
                sc.addProperty("studentid", str(s, "id"));
                sc.addProperty("classid", str(s, "classid"));
                sc.addProperty("teacherid", str(me, "id"));
                sc.addProperty("subject", isEmpty(f.get("subject")) ? str(me, "subject") : f.get("subject"));
                sc.addProperty("exam", f.get("exam"));
                sc.addProperty("score", f.get("score"));
                sc.addProperty("regdate", String.valueOf(Store.now()));
                store.add("scores", sc);
                b.append("<p class='ok'>已保存：").append(esc(str(s, "name"))).append(" ").append(esc(f.get("score"))).append(" 分</p>");
            }
        }
        b.append("<form method='post' action='").append(API).append("Homework/addscore/sign/").append(esc(sign)).append("'>");
        b.append("<p>学生：<select name='studentid'>");
        for (JsonObject c : classesOf(me)) {
            for (JsonObject s : store.where("students", "classid", str(c, "id"))) {
                b.append("<option value='").append(esc(str(s, "id"))).append("'>").append(esc(str(c, "name") + " " + str(s, "name"))).append("</option>");
            }
        }
        b.append("</select></p><p>科目：<input name='subject' value='").append(esc(str(me, "subject"))).append("'></p>");
        b.append("<p>考试：<input name='exam'></p><p>分数：<input name='score'></p><p><button type='submit'>保存成绩</button></p></form>");
        return html("添加成绩", b.toString());
    }

    private List<JsonObject> myScores(JsonObject me) {
        List<String> classes = Store.ids(str(me, "classid_str"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sc : store.table("scores")) {
            if (classes.contains(str(sc, "classid"))) {
                list.add(sc);
            }
        }
        newestFirst(list);
        return list;
    }

    private String scoreListPage(JsonObject me, Map<String, String> f) {
        StringBuilder b = new StringBuilder("<table><tr><th>班级</th><th>学生</th><th>科目</th><th>考试</th><th>分数</th></tr>");
        for (JsonObject sc : myScores(me)) {
            JsonObject s = store.find("students", "id", str(sc, "studentid"));
            if (!contains(sc, f.get("exam"), "exam")) {
                continue;
            }
            b.append("<tr><td>").append(esc(str(store.find("classes", "id", str(sc, "classid")), "name")))
                    .append("</td><td>").append(esc(str(s, "name"))).append("</td><td>").append(esc(str(sc, "subject")))
                    .append("</td><td>").append(esc(str(sc, "exam"))).append("</td><td>").append(esc(str(sc, "score"))).append("</td></tr>");
        }
        return html("成绩列表", b.append("</table>").toString());
    }

    private String scoreAnalysisPage(JsonObject me) {
        Map<String, double[]> stats = new LinkedHashMap<>();
        for (JsonObject sc : myScores(me)) {
            String key = str(store.find("classes", "id", str(sc, "classid")), "name") + " / " + str(sc, "subject") + " / " + str(sc, "exam");
            double v = Double.parseDouble(str(sc, "score"));
            double[] st = stats.get(key);
            if (st == null) {
                stats.put(key, new double[]{1, v, v, v});
            } else {
                st[0]++;
                st[1] += v;
                st[2] = Math.max(st[2], v);
                st[3] = Math.min(st[3], v);
            }
        }
        StringBuilder b = new StringBuilder("<table><tr><th>班级 / 科目 / 考试</th><th>人数</th><th>平均分</th><th>最高分</th><th>最低分</th></tr>");
        for (Map.Entry<String, double[]> e : stats.entrySet()) {
            double[] st = e.getValue();
            b.append("<tr><td>").append(esc(e.getKey())).append("</td><td>").append((int) st[0]).append("</td><td>")
                    .append(String.format("%.1f", st[1] / st[0])).append("</td><td>").append(st[2]).append("</td><td>").append(st[3]).append("</td></tr>");
        }
        return html("成绩分析", b.append("</table>").toString());
    }

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private String courseTablePage(JsonObject me) {
        StringBuilder b = new StringBuilder();
        for (JsonObject c : classesOf(me)) {
            JsonObject table = store.find("timetables", "classid", str(c, "id"));
            b.append("<h3>").append(esc(str(c, "name"))).append("</h3>");
            if (table == null) {
                b.append("<p>暂无课程表</p>");
                continue;
            }
            b.append(lessonTable(table.getAsJsonArray("rows"), null));
        }
        return html("班级课程表", b.toString());
    }

    private String myLessonsPage(JsonObject me) {
        StringBuilder b = new StringBuilder();
        String subject = str(me, "subject");
        for (JsonObject c : classesOf(me)) {
            JsonObject table = store.find("timetables", "classid", str(c, "id"));
            if (table != null) {
                b.append("<h3>").append(esc(str(c, "name") + " · " + subject)).append("</h3>");
                b.append(lessonTable(table.getAsJsonArray("rows"), subject));
            }
        }
        return html("我的课程", b.length() == 0 ? "<p>暂无课程</p>" : b.toString());
    }

    private static String lessonTable(JsonArray rows, String only) {
        int days = 0;
        for (JsonElement r : rows) {
            days = Math.max(days, r.getAsJsonArray().size());
        }
        StringBuilder b = new StringBuilder("<table><tr><th>节次</th>");
        for (int d = 0; d < days && d < WEEK.length; d++) {
            b.append("<th>").append(WEEK[d]).append("</th>");
        }
        b.append("</tr>");
        int n = 1;
        for (JsonElement r : rows) {
            b.append("<tr><td>第").append(n++).append("节</td>");
            for (JsonElement cell : r.getAsJsonArray()) {
                String lesson = cell.getAsString();
                b.append("<td>").append(only == null || only.equals(lesson) ? esc(lesson) : "").append("</td>");
            }
            b.append("</tr>");
        }
        return b.append("</table>").toString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}table{border-collapse:collapse;width:100%}"
                + "td,th{border:1px solid #ccc;padding:4px;text-align:center}.err{color:#c00}.ok{color:#080}</style></head><body>"
                + "<h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
