package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the servers the app talks to (the shop backend, and beside it the chat's help desk and
 * the OCR cloud), which can't be had here: one HTTP server on this machine, answering every path on any
 * host. The app reaches it through the setting {@code bp.server} (com.caldevik.bp.utils.ServerSetting).
 * Start: {@code java ... shopserver.ShopServer PORT}; tests call {@link #start(int)} with 0 for a free port.
 * <p>
 * Shop API paths ({@code /Api/Controller/Action}, any case) are answered by the handlers that
 * {@link Accounts}, {@link Catalogue}, {@link Carts} and {@link Orders} register, from one {@link ShopState}.
 * The args arrive as {@code ?p=} encrypted the way the app's Crypto.encryptAsDotNet does it (DES/CBC,
 * key = IV = the key's ASCII bytes, upper-case hex). Uploads are stored and served back under /files/.
 */
public class ShopServer {
    /** A shop API call: answers the whole response ({err, msg, item}). */
    public interface Api {
        JSONObject call(Req r) throws Exception;
    }

    /** Thrown by a handler to answer {err, msg}. */
    public static class Fail extends RuntimeException {
        final int err;

        public Fail(int err, String msg) {
            super(msg);
            this.err = err;
        }
    }

    static final String ARGS_KEY = "56985735";

    private final HttpServer server;
    private final ShopState state;
    private final Map<String, Api> apis = new HashMap<>();
    private HelpDeskApi helpDesk;

    private ShopServer(HttpServer server, ShopState state) {
        this.server = server;
        this.state = state;
        Accounts.register(this, state);
        Catalogue.register(this, state);
        Carts.register(this, state);
        Orders.register(this, state);
    }

    public static ShopServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ShopServer shop = new ShopServer(server, new ShopState());
        server.createContext("/", shop::handle);
        // The other stand-ins on this server, one line each: server.createContext(prefix, handler);
        server.createContext("/rt/ws/v1/", new OcrApi());
        shop.helpDesk = HelpDeskApi.register(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return shop;
    }

    /** Registers a handler for an API path such as "Api/LoginReg/Login". */
    void on(String path, Api api) {
        apis.put(("/" + path).toLowerCase(Locale.ROOT), api);
    }

    public ShopState state() {
        return state;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the setting bp.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().equals("/")) { // the chat robot's answer and correlation hosts
            helpDesk.handle(ex);
            return;
        }
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").toLowerCase(Locale.ROOT);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Api api = apis.get(path);
            if (api != null) {
                String p = param(ex.getRequestURI().getRawQuery(), "p");
                if (p == null && type.startsWith("application/x-www-form-urlencoded")) {
                    p = param(new String(body, StandardCharsets.UTF_8), "p");
                }
                Req r = new Req(args(p), state, ex.getRequestHeaders().getFirst("Token"), base);
                JSONObject answer;
                try {
                    synchronized (state) {
                        answer = api.call(r);
                    }
                } catch (Fail f) {
                    answer = reply(f.err, f.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", absolute(JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect), base));
            } else if (type.startsWith("multipart/form-data")) {
                send(ex, 200, "application/json; charset=utf-8", upload(path, type, body, ex, base).toJSONString());
            } else if (path.startsWith("/api/")) {
                send(ex, 200, "application/json; charset=utf-8", reply(1, "接口不存在").toJSONString());
            } else {
                byte[] file = state.file(path);
                if (file == null) {
                    send(ex, 404, "text/plain", "not found");
                } else {
                    sendBytes(ex, 200, contentType(path), path.endsWith(".html") ? absolute(new String(file,
                            StandardCharsets.UTF_8), base).getBytes(StandardCharsets.UTF_8) : file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** Multipart uploads (//upsinglefile.ashx, ajaxget/avatarapp.ashx): stores filedata, answers its URL in msg. */
    private JSONObject upload(String path, String type, byte[] body, HttpExchange ex, String base) {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> names = new HashMap<>();
        multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), parts, names);
        byte[] data = parts.get("filedata");
        if (data == null) {
            return reply(1, "没有文件");
        }
        String name = String.valueOf(names.get("filedata"));
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        String folder = parts.containsKey("folder") ? new String(parts.get("folder"), StandardCharsets.UTF_8) : "";
        String stored = "/files/" + folder.replaceAll("[^A-Za-z0-9/]", "").toLowerCase(Locale.ROOT) + state.nextId() + ext;
        state.putFile(stored.replaceAll("/+", "/"), data);
        String url = base + stored.replaceAll("/+", "/");
        if (path.endsWith("avatarapp.ashx")) {
            ShopState.User user = state.byToken(ex.getRequestHeaders().getFirst("Token"));
            if (user == null) {
                return reply(1, "请先登录");
            }
            synchronized (state) {
                user.info.put("avatar", url);
            }
        }
        return reply(0, url);
    }

    private static void multipart(byte[] body, String boundary, Map<String, byte[]> parts, Map<String, String> names) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;
            int next = indexOf(body, mark, start);
            if (next < 0) {
                break;
            }
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, split - start, StandardCharsets.UTF_8);
            String name = field(head, "name");
            if (name != null) {
                byte[] content = new byte[next - 2 - (split + 4)];
                System.arraycopy(body, split + 4, content, 0, content.length);
                parts.put(name, content);
                names.put(name, field(head, "filename"));
            }
            at = next;
        }
    }

    private static String field(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The raw (still percent-encoded) value of a query or form parameter. */
    private static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** Decodes p: upper-case hex of DES/CBC ciphertext, or the plain JSON the app sends when encryption failed. */
    static Object args(String p) throws Exception {
        if (p == null || p.isEmpty()) {
            return null;
        }
        String json = p.matches("[0-9A-Fa-f]+") && p.length() % 16 == 0 ? decrypt(p, ARGS_KEY)
                : URLDecoder.decode(p.replace("+", "%2B"), "UTF-8");
        return JSON.parse(json);
    }

    static String decrypt(String hex, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.US_ASCII);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                new IvParameterSpec(k));
        return new String(cipher.doFinal(java.util.HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8);
    }

    static JSONObject reply(int err, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("err", err);
        o.put("msg", msg == null ? "" : msg);
        return o;
    }

    /** err 0 with the given items. */
    static JSONObject ok(String msg, List<?> items) {
        JSONObject o = reply(0, msg);
        o.put("item", items);
        return o;
    }

    static JSONObject ok(Object... items) {
        return ok("", List.of(items));
    }

    /** Paths the server serves itself (/img, /files, /html, /download) become absolute on the host asked. */
    private static String absolute(String text, String base) {
        return text.replaceAll("([\"'])(/(?:img|files|html|download)/)", "$1" + base + "$2");
    }

    private static String contentType(String path) {
        return path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".png") ? "image/png"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        sendBytes(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server stand-in on " + server.baseUrl());
    }
}
