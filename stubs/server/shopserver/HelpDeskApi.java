/*
 * Serves the help desk's paths over HTTP. Uploaded files are returned directly. Every other
 * request has its query and form or multipart body parsed into parameters and files, then, holding
 * the instance's lock, is dispatched first by path and then by action to build a JSON reply; any
 * exception becomes a 500 carrying its text. Agents, FAQ entries and robot texts come from the
 * JSON file read in the constructor, and every agent starts on duty. Sessions, work orders, robot
 * records and uploads live only in memory. FAQ lookups rank entries by the number of distinct
 * characters they share with the question, keeping those with at least two.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the chat's help-desk back end (mobileapi.php on its several hosts, the robot
 * question search sphinx_api.php, the robot's answer and correlation hosts at "/", the work-order hosts, uploads):
 * agents, FAQ answers and the robot's texts come from stubs/server/helpdesk.json; visitors, sessions,
 * work orders with their replies, robot sessions and messages and uploaded files are kept in memory. action=register makes the
 * visitor's account, and the agents' accounts of the data file, on the XMPP server (Prosody on
 * 127.0.0.1:5222) by in-band registration.
 */
public class HelpDeskApi implements HttpHandler {
    public static final String XMPP_DOMAIN = "xmpp-host.example";
    /** The instance serving the last server started. */
    public static HelpDeskApi current;
    public final JSONObject data;
    /** visitor id (viIden) -> XMPP account name */
    public final Map<String, String> visitors = new ConcurrentHashMap<>();
    /** agent ids that are on duty */
    public final List<String> onDuty = new ArrayList<>();
    public final List<JSONObject> sessions = new ArrayList<>();
    public final List<JSONObject> works = new ArrayList<>();
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    public final List<JSONObject> robotSessions = new ArrayList<>(), robotMsgs = new ArrayList<>();

    public HelpDeskApi() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/helpdesk.json")), StandardCharsets.UTF_8));
        for (JSONObject agent : agents())
            onDuty.add(agent.getString("openfireId"));
    }

    /** The help desk's paths on the one server. */
    public static HelpDeskApi register(HttpServer server) throws IOException {
        HelpDeskApi api;
        try {
            api = current = new HelpDeskApi();
        } catch (Exception e) {
            throw new IOException(e);
        }
        for (String path : new String[]{"/mobileapi.php", "/sphinx_api.php", "/yst2/", "/get_works_list", "/add_reply",
                "/add_star_works", "/get_new_message", "/log_system/", "/helpdesk-files/"})
            server.createContext(path, api);
        return api;
    }

    List<JSONObject> agents() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = data.getJSONArray("agents");
        for (int i = 0; i < array.length(); i++)
            list.add(array.getJSONObject(i));
        return list;
    }

    JSONObject agent(String id) throws Exception {
        for (JSONObject agent : agents())
            if (agent.getString("openfireId").equals(id))
                return agent;
        return null;
    }

    /** Creates the account on the XMPP server; an existing one is kept. */
    public static void createXmppAccount(String user, String password) throws Exception {
        XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, XMPP_DOMAIN));
        connection.connect();
        try {
            new AccountManager(connection).createAccount(user, password);
        } catch (Exception e) {
            if (!String.valueOf(e).contains("conflict"))
                throw e;
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/helpdesk-files/")) {
                byte[] file = uploads.get(path.substring("/helpdesk-files/".length()));
                reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parse(exchange, p, files);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            synchronized (this) {
                reply(exchange, 200, answer(path, p, files, base).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    Object answer(String path, Map<String, String> p, Map<String, byte[]> files, String base) throws Exception {
        String action = p.getOrDefault("action", "");
        if (path.equals("/"))
            return "correlation".equals(p.get("m")) ? correlation(p.getOrDefault("q", "")) : robotAnswer(p);
        if (path.startsWith("/yst2/index.php/Works/add_works"))
            return addWork(p);
        if (path.equals("/get_works_list"))
            return ok(workList(p.get("promoterID")));
        if (path.equals("/add_reply"))
            return addReply(p);
        if (path.equals("/add_star_works"))
            return starWork(p);
        if (path.equals("/get_new_message"))
            return newMessageCount(p.get("promoterID"));
        if (path.equals("/sphinx_api.php"))
            return new JSONObject().put("list", sphinx(p.getOrDefault("keyword", "")));
        if (path.startsWith("/log_system/"))
            return ok("");
        switch (action) {
            case "register":
                return register(p);
            case "getMCloudService":
                return new JSONObject().put("o_c_type", "o").put("o_r_first", "0").put("o_r_mode", "0")
                        .put("showFirst", "customer").put("app_endtime", 0);
            case "serviceList":
                return serviceList(p);
            case "serviceInfo":
            case "getOpinfo":
                JSONObject agent = agent(p.getOrDefault("openfireId", p.getOrDefault("to", "")));
                return agent == null ? new JSONObject().put("data", "").put("status", "0")
                        : ok(profile(agent).put("status", onDuty.contains(agent.getString("openfireId")) ? "1" : "0"));
            case "getRobotBasicInfo":
                JSONObject robot = new JSONObject(data.getJSONObject("robot").toString()).put("comId", data.getString("comId"));
                JSONArray relate = new JSONArray(), questions = related("", 3);
                for (int i = 0; i < questions.length(); i++)
                    relate.put(new JSONObject().put("questionOrignal", questions.getJSONObject(i).getString("orignal")));
                return ok(robot.put("relateQuestion", relate));
            case "putStatistics":
                return putStatistics(p);
            case "putRobotStatistics":
                return putRobotStatistics(p);
            case "saveRobotMsg":
                robotMsgs.add(new JSONObject(p));
                return ok("");
            case "file":
            case "putWorksAttach":
                return upload(files.get("fileData"), p.getOrDefault("format", "bin"), base);
            case "faqList":
                JSONArray faq = new JSONArray();
                JSONArray entries = data.getJSONArray("faq");
                for (int i = 0; i < entries.length(); i++)
                    faq.put(new JSONObject().put("class", "FAQ").put("id", i + 1).put("classid", 1)
                            .put("title", entries.getJSONObject(i).getString("q")).put("content", entries.getJSONObject(i).getString("a")));
                return ok(faq);
            default:
                return ok("");
        }
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("data", data).put("status", "1");
    }

    static JSONObject failed(String desc) throws Exception {
        return new JSONObject().put("data", "").put("status", new JSONObject().put("succeed", "0").put("error_code", "1").put("error_desc", desc));
    }

    JSONObject register(Map<String, String> p) throws Exception {
        String viIden = p.getOrDefault("viIden", "");
        if (viIden.isEmpty() || !data.getString("comId").equals(p.get("comId")))
            return failed("unknown visitor or comId");
        String user = "v" + viIden.substring(0, Math.min(12, viIden.length())).toLowerCase();
        String password = "p" + Integer.toHexString(viIden.hashCode());
        createXmppAccount(user, password);
        for (JSONObject agent : agents())
            createXmppAccount(agent.getString("openfireId"), agent.getString("password"));
        visitors.put(viIden, user);
        return ok(new JSONObject().put("openfireId", user).put("openfireP", password).put("userPhoto", ""));
    }

    JSONObject serviceList(Map<String, String> p) throws Exception {
        JSONArray chat = new JSONArray();
        for (JSONObject agent : agents()) {
            String id = agent.getString("openfireId");
            String wanted = p.getOrDefault("opID", "");
            if (onDuty.contains(id) && (wanted.isEmpty() || wanted.equals(id)))
                chat.put(profile(agent).put("status", "1"));
        }
        return ok(new JSONObject().put("chat", chat).put("pMax", 1).put("type", "chat").put("o_r_first", "0")
                .put("o_r_mode", "0").put("comId", data.getString("comId")).put("o_c_type", "o"));
    }

    static JSONObject profile(JSONObject agent) throws Exception {
        JSONObject profile = new JSONObject();
        for (String key : new String[]{"openfireId", "name", "tell", "position", "qq", "email", "otherText", "helloText"})
            profile.put(key, agent.optString(key));
        return profile.put("id", agent.getString("openfireId")).put("userPhoto", "");
    }

    JSONObject putStatistics(Map<String, String> p) throws Exception {
        if (p.containsKey("v_id")) {
            JSONObject session = new JSONObject(p).put("id", String.valueOf(sessions.size() + 1));
            sessions.add(session);
            return ok(new JSONObject().put("id", session.getString("id")));
        }
        for (JSONObject session : sessions)
            if (session.getString("id").equals(p.get("id")))
                for (Map.Entry<String, String> e : p.entrySet())
                    session.put(e.getKey(), e.getValue());
        return ok("");
    }

    /** Starts a robot session (answers its id) or updates the one named by id. */
    JSONObject putRobotStatistics(Map<String, String> p) throws Exception {
        if (!p.containsKey("id")) {
            JSONObject session = new JSONObject(p).put("id", String.valueOf(robotSessions.size() + 1));
            robotSessions.add(session);
            return ok(session.getString("id"));
        }
        for (JSONObject session : robotSessions)
            if (session.getString("id").equals(p.get("id")))
                for (Map.Entry<String, String> e : p.entrySet())
                    session.put(e.getKey(), e.getValue());
        return ok("");
    }

    /** The robot's answer: the best FAQ hit as text (code 100000), else its unknownWords (code 300000). */
    JSONObject robotAnswer(Map<String, String> p) throws Exception {
        if (!data.getString("comId").equals(p.get("com_id")))
            return failed("unknown com_id");
        List<JSONObject> hits = search(p.getOrDefault("q", ""));
        return new JSONObject().put("code", hits.isEmpty() ? "300000" : "100000").put("data_type", "1")
                .put("data", hits.isEmpty() ? data.getJSONObject("robot").getString("unknownWords") : hits.get(0).getString("a"));
    }

    /** FAQ questions like the typed text, with the characters they share as key words. */
    JSONObject correlation(String q) throws Exception {
        JSONArray info = new JSONArray();
        for (JSONObject hit : search(q)) {
            JSONArray words = new JSONArray();
            hit.getString("q").chars().distinct().filter(c -> q.indexOf(c) >= 0).forEach(c -> words.put(String.valueOf((char) c)));
            info.put(new JSONObject().put("orignal", hit.getString("q")).put("key_word", words));
        }
        return new JSONObject().put("result", "succ").put("info", info);
    }

    /** Stores the file and answers its URL. */
    JSONObject upload(byte[] file, String format, String base) throws Exception {
        if (file == null || file.length == 0)
            return failed("no file");
        String name = UUID.randomUUID().toString().replace("-", "") + "." + format;
        uploads.put(name, file);
        return new JSONObject().put("data", base + "/helpdesk-files/" + name)
                .put("status", new JSONObject().put("succeed", "1").put("error_code", "0").put("error_desc", ""));
    }

    JSONObject addWork(Map<String, String> p) throws Exception {
        if (p.getOrDefault("content", "").trim().isEmpty())
            return failed("留言内容不能为空");
        JSONObject work = new JSONObject().put("id", String.valueOf(works.size() + 1)).put("promoterID", p.get("promoterID"))
                .put("title", p.getOrDefault("title", "")).put("content", p.get("content")).put("phone", p.getOrDefault("phone", ""))
                .put("email", p.getOrDefault("email", "")).put("state", "0").put("star", "").put("new", "0")
                .put("ctime", String.valueOf(System.currentTimeMillis() / 1000)).put("comment", new JSONArray());
        works.add(work);
        return ok(new JSONObject().put("desc", "留言成功"));
    }

    /** An agent answers a work order: the visitor sees it as new. */
    public synchronized void replyToWork(String id, String content) throws Exception {
        for (JSONObject work : works)
            if (work.getString("id").equals(id)) {
                JSONArray comments = work.getJSONArray("comment");
                comments.put(new JSONObject().put("id", String.valueOf(comments.length() + 1)).put("content", content)
                        .put("ctime", String.valueOf(System.currentTimeMillis() / 1000)));
                work.put("new", "1").put("state", "1");
            }
    }

    JSONArray workList(String promoter) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject work : works)
            if (work.getString("promoterID").equals(promoter))
                list.put(work);
        return list;
    }

    JSONObject addReply(Map<String, String> p) throws Exception {
        for (JSONObject work : works)
            if (work.getString("id").equals(p.get("aid"))) {
                JSONArray comments = work.getJSONArray("comment");
                comments.put(new JSONObject().put("id", String.valueOf(comments.length() + 1)).put("content", p.get("content"))
                        .put("ctime", String.valueOf(System.currentTimeMillis() / 1000)).put("from", "visitor"));
                return ok(new JSONObject().put("desc", "回复成功"));
            }
        return failed("工单不存在");
    }

    JSONObject starWork(Map<String, String> p) throws Exception {
        for (JSONObject work : works)
            if (work.getString("id").equals(p.get("wid"))) {
                work.put("star", p.get("star"));
                return ok(new JSONObject().put("desc", "评价成功"));
            }
        return failed("工单不存在");
    }

    JSONObject newMessageCount(String promoter) throws Exception {
        int yes = 0, no = 0;
        for (JSONObject work : works)
            if (work.getString("promoterID").equals(promoter)) {
                if ("1".equals(work.getString("new"))) yes++;
                else no++;
            }
        return ok(new JSONObject().put("yes", yes).put("no", no));
    }

    /** FAQ entries ranked by the characters they share with the question. */
    List<JSONObject> search(String q) throws Exception {
        List<JSONObject> hits = new ArrayList<>();
        JSONArray faq = data.getJSONArray("faq");
        Map<JSONObject, Integer> score = new LinkedHashMap<>();
        for (int i = 0; i < faq.length(); i++) {
            JSONObject entry = faq.getJSONObject(i);
            int shared = (int) entry.getString("q").chars().distinct().filter(c -> q.indexOf(c) >= 0).count();
            if (shared >= 2) score.put(entry, shared);
        }
        score.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> hits.add(e.getKey()));
        return hits;
    }

    JSONArray related(String q, int max) throws Exception {
        JSONArray info = new JSONArray();
        List<JSONObject> hits = q.isEmpty() ? new ArrayList<>() : search(q);
        if (hits.isEmpty()) {
            JSONArray faq = data.getJSONArray("faq");
            for (int i = 0; i < faq.length(); i++) hits.add(faq.getJSONObject(i));
        }
        for (int i = 0; i < hits.size() && i < max; i++)
            info.put(new JSONObject().put("orignal", hits.get(i).getString("q")));
        return info;
    }

    JSONArray sphinx(String keyword) throws Exception {
        JSONArray list = new JSONArray();
        int id = 1;
        for (JSONObject hit : search(keyword))
            list.put(new JSONObject().put("ID", id++).put("type", "1").put("infocategoryid", "1").put("question", hit.getString("q"))
                    .put("answer", hit.getString("a")).put("infoorignal", hit.getString("q")).put("inforeturn", hit.getString("a")));
        return list;
    }

    static void parse(HttpExchange exchange, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) form(query, p);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, boundary, start + boundary.length);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                if (head.contains("filename=")) files.put(name, value);
                else p.put(name, new String(value, StandardCharsets.UTF_8));
                start = next;
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
    }

    static void form(String text, Map<String, String> p) throws IOException {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0)
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
