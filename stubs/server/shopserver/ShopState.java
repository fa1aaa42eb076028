/*
 * Keeps a shop backend's data in memory. The constructor loads seed.json from the classpath and
 * creates an account for each seeded user, copying that user's extra fields into info. It also
 * stores each seeded page under /html/ and puts a fixed byte string at the version's update path.
 * Accounts are keyed by phone in users, sessions by token in tokens, and the last SMS code per
 * phone in codes. One counter supplies user ids, message ids and the tail of each token. file()
 * returns stored bytes; for an unknown /img/ path it returns an 8x8 PNG in one colour taken from
 * the path's hash. Catalogue look-ups rescan the seed JSON on every call.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/** The shop's state, in memory: the seed catalogue (seed.json) and every user's data. */
public class ShopState {
    public final JSONObject seed;
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, User> tokens = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(10000);
    private final Random random = new Random();

    /** One account and everything it owns. info holds the TokenInfo fields (and realname, tel). */
    public static class User {
        public final JSONObject info = new JSONObject(true);
        public final List<JSONObject> cart = new ArrayList<>(), inquiries = new ArrayList<>(), orders = new ArrayList<>(),
                returns = new ArrayList<>(), addresses = new ArrayList<>(), coupons = new ArrayList<>(),
                points = new ArrayList<>(), cars = new ArrayList<>(), invites = new ArrayList<>(), messages = new ArrayList<>();
        public final Map<Integer, JSONObject> invoices = new HashMap<>();
        public JSONObject business;
        /** What the last order confirmation was for: {icome, orderid, products}. */
        public JSONObject pending;

        public int id() {
            return info.getIntValue("UserId");
        }

        public int credits() {
            return (int) Req.num(info.get("credits"));
        }
    }

    public ShopState() {
        try (InputStream in = ShopState.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            User user = addUser(u.getString("phone"), u.getString("pass"), "");
            u.forEach((k, v) -> {
                if (!k.equals("phone") && !k.equals("pass")) {
                    user.info.put(k, v);
                }
            });
        }
        JSONObject pages = seed.getJSONObject("pages");
        pages.forEach((name, html) -> files.put("/html/" + name, String.valueOf(html).getBytes(StandardCharsets.UTF_8)));
        files.put(seed.getJSONObject("version").getString("updatepath"),
                "stand-in update package".getBytes(StandardCharsets.UTF_8));
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** The last SMS code sent to a phone number (also answered by the send-code calls, as the app checks it itself). */
    public String smsCode(String phone) {
        return codes.get(phone);
    }

    String newCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        return code;
    }

    public User user(String phone) {
        return users.get(phone);
    }

    public User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    User addUser(String phone, String pass, String inviteCode) {
        User user = new User();
        int id = (int) nextId();
        user.info.fluentPut("UserId", id).fluentPut("UserName", phone).fluentPut("Pass", pass)
                .fluentPut("UserNiname", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone)
                .fluentPut("AuditingState", 0).fluentPut("viplevel", 0).fluentPut("vipleveldesc", "普通会员")
                .fluentPut("invitecode", String.valueOf(1000000 + id)).fluentPut("isvip", 0).fluentPut("credits", 0)
                .fluentPut("avatar", "").fluentPut("BusinessLicense", "").fluentPut("Businessname", "")
                .fluentPut("realname", "").fluentPut("tel", phone).fluentPut("LastTime", now());
        users.put(phone, user);
        message(user, "欢迎注册", "注册成功,欢迎使用。");
        return user;
    }

    /** A new session token for the user. */
    String login(User user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(nextId());
        tokens.put(token, user);
        return token;
    }

    void message(User user, String title, String content) {
        user.messages.add(0, obj("title", title, "content", content, "isread", false, "addtime", now(),
                "contentid", String.valueOf(nextId()), "contenttype", 1));
    }

    void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** A file the server serves: a stored upload, a page, the update package, or a plain picture for /img/ paths. */
    byte[] file(String path) throws IOException {
        byte[] data = files.get(path);
        if (data == null && path.startsWith("/img/")) {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64; i++) {
                image.setRGB(i % 8, i / 8, 0x404040 | (path.hashCode() & 0xBFBFBF));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            data = out.toByteArray();
        }
        return data;
    }

    // ---- catalogue look-ups

    List<JSONObject> list(String key) {
        return seed.getJSONArray(key).toJavaList(JSONObject.class);
    }

    JSONObject product(String id) {
        for (JSONObject p : list("products")) {
            if (p.getString("id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** standardid → name, from the leaves of the class tree. */
    Map<Integer, String> standards() {
        Map<Integer, String> map = new HashMap<>();
        for (JSONObject c : list("classes")) {
            for (Object sub : c.getJSONArray("childs")) {
                for (Object leaf : ((JSONObject) sub).getJSONArray("childs")) {
                    map.put(((JSONObject) leaf).getInteger("id"), ((JSONObject) leaf).getString("text"));
                }
            }
        }
        return map;
    }

    JSONObject partBrand(int id) {
        for (JSONObject b : list("partbrands")) {
            if (b.getIntValue("brandid") == id) {
                return b;
            }
        }
        return new JSONObject();
    }

    /** The car (CarInfo) whose last step has this caryearid, or null. */
    JSONObject carInfo(int caryearid) {
        for (JSONObject brand : list("brands")) {
            for (Object f : brand.getJSONArray("Childs")) {
                for (Object m : ((JSONObject) f).getJSONArray("Childs")) {
                    for (Object y : ((JSONObject) m).getJSONArray("Childs")) {
                        for (Object s : ((JSONObject) y).getJSONArray("Childs")) {
                            JSONObject found = find((JSONObject) s, caryearid);
                            if (found != null) {
                                return car(brand, (JSONObject) f, (JSONObject) m, (JSONObject) y, (JSONObject) s,
                                        found.getJSONObject("step2"), found);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Finds the displacement node with this id below a sub-year node (directly, or below a step2 node). */
    private static JSONObject find(JSONObject subyear, int caryearid) {
        for (Object o : subyear.getJSONArray("Childs")) {
            JSONObject n = (JSONObject) o;
            if (n.containsKey("Childs")) {
                for (Object d : n.getJSONArray("Childs")) {
                    if (((JSONObject) d).getIntValue("id") == caryearid) {
                        return obj("id", caryearid, "text", ((JSONObject) d).getString("text"), "step2", n);
                    }
                }
            } else if (n.getIntValue("id") == caryearid) {
                return obj("id", caryearid, "text", n.getString("text"), "step2", null);
            }
        }
        return null;
    }

    private static JSONObject car(JSONObject brand, JSONObject factory, JSONObject model, JSONObject year,
                                  JSONObject subyear, JSONObject step2, JSONObject last) {
        return obj("brandid", brand.getIntValue("id"), "brandname", brand.getString("name"), "brandpic", brand.getString("icon"),
                "factoryid", factory.getIntValue("id"), "factoryname", factory.getString("text"),
                "carmodelid", model.getIntValue("id"), "carmodelname", model.getString("text"),
                "otherparam", model.getString("otherparam"), "years", year.getString("text"),
                "caryearname", year.getString("text"), "subyears", subyear.getString("text"),
                "step2", step2 == null ? "" : step2.getString("text"), "caryearid", last.getIntValue("id"),
                "displacement", last.getString("text"), "vin", "");
    }

    // ---- helpers

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONArray array(List<?> list) {
        return new JSONArray(new ArrayList<>(list));
    }
}
