/*
 * Binds each catalogue path on the server to a handler that reads the seed data held by the shop
 * state, builds JSON with obj and answers through ok, or throws Fail with a message. Most product
 * handlers go through products, which keeps the seed products that fit the request's carmodelid
 * and the handler's test, then reshapes each one with product into the app's fields, marking
 * whether it is already in the token user's cart. productSet then pages the brand/quality-filtered
 * list and adds the filter tree of the unfiltered set. Getflag can write the user's stored
 * carmodelid into the request args before those lookups read it.
 */
package shopserver;

import static shopserver.ShopServer.Fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopState.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/** Home page, app version, car models (by brand, step and VIN), categories, products and the searches. */
class Catalogue {
    static void register(ShopServer s, ShopState st) {
        s.on("Api/AppVersion/GetAndNewVersion", r -> ok(st.seed.getJSONObject("version")));
        s.on("Api/Index/Index", r -> {
            JSONObject index = (JSONObject) st.seed.getJSONObject("index").clone();
            index.put("hotsproductList", r.pageOrFail(index.getJSONArray("hotsproductList").toJavaList(JSONObject.class)));
            return ok(index);
        });
        s.on("Api/Index/BankList", r -> ok("", st.list("banks")));
        s.on("Api/Index/GetVipDesc", r -> ok(st.seed.getJSONObject("vipdesc")));
        s.on("Api/Index/CarModel", r -> {
            List<JSONObject> brands = new ArrayList<>();
            List<JSONObject> byLetter = st.list("brands"); // a fresh list of the seed
            byLetter.sort(Comparator.comparing(b -> b.getString("fir")));
            for (JSONObject b : byLetter) {
                brands.add(obj("id", b.get("id"), "name", b.get("name"), "fir", b.get("fir"), "chcode", b.get("chcode"),
                        "icon", b.get("icon"), "pid", 0, "ishot", b.get("ishot")));
            }
            return ok("", brands);
        });
        s.on("Api/Index/CarModelNew2", r -> ok("", carSteps(st, r)));
        s.on("Api/Index/SearchVIN", r -> {
            String vin = r.s("str").toUpperCase(Locale.ROOT);
            Integer caryearid = st.seed.getJSONObject("vins").getInteger(vin);
            if (caryearid == null) {
                throw new Fail(1, "VIN码暂未识别,您可品牌选车");
            }
            return ok(st.carInfo(caryearid).fluentPut("vin", vin));
        });
        s.on("Api/Product/GetHotClass", r -> ok("", st.list("classes")));
        s.on("Api/Product/GetProductByStandardid", r -> {
            int standardid = r.i("Standardid");
            List<JSONObject> set = products(st, r, p -> p.getIntValue("standardid") == standardid);
            JSONObject result = productSet(st, r, set, 0);
            result.put("standardlist", List.of(standard(st, standardid)));
            List<JSONObject> suits = new ArrayList<>();
            if (st.seed.getJSONArray("suitstandards").contains(standardid)) {
                for (JSONObject p : r.page(set)) {
                    suits.add(obj("pic", List.of(p.getString("smallpic")), "picdesc", List.of(p.getString("producttitle")),
                            "bmno", p.getString("bmid"), "desc", p.getString("producttitle") + " " + p.getString("remark"),
                            "key", p.getString("suitkey")));
                }
                result.put("adaptabiliteykeys", st.list("suitkeys"));
            }
            result.put("Adaptabilitylist", suits);
            return ok(result);
        });
        s.on("Api/Product/GetProductByBmno", r -> ok("",
                r.page(filter(r, products(st, r, p -> p.getString("bmid").equals(r.s("bmno")))))));
        s.on("Api/Product/GetProductByCode", r -> ok("", r.page(products(st, r, p -> matches(p, r.s("keywords"))))));
        s.on("Api/Product/GetProductProperties", r -> ok("", properties(st,
                products(st, r, p -> r.l("bmno") != 0 ? p.getString("bmid").equals(r.s("bmno"))
                        : p.getIntValue("standardid") == r.i("Standardid")))));
        s.on("Api/Product/Getflag", r -> getflag(st, r));
        s.on("Api/Product/queryAttachment_Standard", r -> {
            List<JSONObject> list = new ArrayList<>();
            JSONArray ids = st.seed.getJSONObject("attachments").getJSONArray(r.s("standardid"));
            for (Object id : ids == null ? List.of() : ids) {
                list.add(standard(st, (Integer) id));
            }
            return ok("", r.page(list));
        });
        s.on("Api/Product/queryProduct_Standard", r -> {
            List<String> ids = Arrays.asList(r.s("standardids").split(","));
            List<JSONObject> set = products(st, r, p -> ids.contains(p.getString("standardid")));
            return ok(productSet(st, r, set, 0));
        });
        s.on("Api/Product/GetSeatchWord", r -> {
            List<JSONObject> list = new ArrayList<>();
            st.standards().forEach((id, name) -> {
                if (name.contains(r.s("keywords")) || !products(st, r, p -> p.getIntValue("standardid") == id
                        && matches(p, r.s("keywords"))).isEmpty()) {
                    list.add(standard(st, id));
                }
            });
            return ok("", list);
        });
        s.on("Api/Product/queryTree_Accident", r -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>车身结构</h3>");
            Map<String, JSONObject> byOem = new LinkedHashMap<>();
            products(st, r, p -> !p.getString("bmno").isEmpty()).forEach(p -> byOem.putIfAbsent(p.getString("bmno"), p));
            for (JSONObject p : byOem.values()) {
                html.append("<p><a href=\"#\" onclick=\"android.passValue('").append(p.getString("bmno")).append("')\">")
                        .append(p.getString("standardname")).append(' ').append(p.getString("bmno")).append("</a></p>");
            }
            String path = "/html/accident-" + r.i("carmodelid") + ".html";
            st.putFile(path, html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
            return ok(path);
        });
        s.on("Api/Product/queryProduct_Accident", r -> {
            List<Object> oems = listArg(r, "oem");
            return ok("", products(st, r, p -> oems.contains(p.getString("bmno"))));
        });
        s.on("Api/Product/queryProduct_Bnum", r -> {
            List<Object> models = listArg(r, "bmnos");
            Predicate<JSONObject> exact = p -> p.getString("productbrandname").equals(r.s("pbname"))
                    && (models.contains(p.getString("pnum")) || models.contains(p.getString("bmno")));
            if (r.i("flag") == 1) {
                return ok("", products(st, r, exact));
            }
            List<String> standards = new ArrayList<>();
            products(st, r, exact).forEach(p -> standards.add(p.getString("standardid")));
            return ok("", r.page(products(st, r, p -> !exact.test(p) && standards.contains(p.getString("standardid")))));
        });
        s.on("Api/Product/GetpbrandImg", r -> {
            for (JSONObject b : st.list("partbrands")) {
                if (b.getString("brandname").equals(r.s("str"))) {
                    return ok(b.getString("img"));
                }
            }
            throw new Fail(1, "暂无品牌图片");
        });
        s.on("Api/Product/GetBrandList", r -> {
            List<JSONObject> list = new ArrayList<>();
            st.list("partbrands").forEach(b -> list.add(obj("brandid", b.get("brandid"), "brandname", b.get("brandname"))));
            return ok("", list);
        });
        s.on("Api/Product/GetStandardList", r -> {
            Map<Integer, JSONObject> list = new LinkedHashMap<>();
            for (JSONObject p : products(st, null, p -> p.getIntValue("productbrandid") == r.i("brandid"))) {
                list.put(p.getIntValue("standardid"), obj("brandid", p.get("productbrandid"), "brandname",
                        p.get("productbrandname"), "standardid", p.get("standardid"), "standardname", p.get("standardname")));
            }
            return ok("", new ArrayList<>(list.values()));
        });
        s.on("Api/Product/queryWords_Auto_Bnum", r -> ok("", models(st, p -> contains(p.getString("pnum"), r.s("keywords")))));
        s.on("Api/Product/queryWords_Recognition_Bnum", r -> {
            if (r.s("keywords").length() < 3) {
                throw new Fail(1, "请至少输入3个字符");
            }
            return ok("", models(st, p -> contains(p.getString("pnum"), r.s("keywords"))));
        });
        s.on("Api/Product/GetPnumList", r -> ok("", r.pageOrFail(models(st, p -> p.getIntValue("productbrandid") == r.i("brandid")
                && p.getIntValue("standardid") == r.i("standardid")))));
        s.on("Api/Product/GetApplianceCarModels", r -> {
            JSONObject p = st.product(r.s("id"));
            if (p == null) {
                throw new Fail(1, "暂无数据");
            }
            Map<Integer, JSONObject> byFactory = new LinkedHashMap<>();
            for (JSONObject b : st.list("brands")) {
                for (Object f : b.getJSONArray("Childs")) {
                    for (Object m : ((JSONObject) f).getJSONArray("Childs")) {
                        JSONObject model = (JSONObject) m;
                        if (p.getJSONArray("cars").isEmpty() || p.getJSONArray("cars").contains(model.getIntValue("id"))) {
                            JSONObject fac = (JSONObject) f;
                            byFactory.computeIfAbsent(fac.getIntValue("id"), id -> obj("brandid", b.get("id"),
                                    "brandpic", b.get("icon"), "brandname", b.get("name"), "factoryid", id,
                                    "factoryname", fac.get("text"), "list", new JSONArray())).getJSONArray("list")
                                    .add(obj("carmodelid", model.get("id"), "carmodelname", model.get("text")));
                        }
                    }
                }
            }
            return ok("", new ArrayList<>(byFactory.values()));
        });
        s.on("Api/Product/GetVipCarYears", r -> {
            List<String> years = new ArrayList<>();
            for (JSONObject b : st.list("brands")) {
                for (Object f : b.getJSONArray("Childs")) {
                    for (Object m : ((JSONObject) f).getJSONArray("Childs")) {
                        if (((JSONObject) m).getIntValue("id") == r.i("carmodelid")) {
                            ((JSONObject) m).getJSONArray("Childs").forEach(y -> years.add(((JSONObject) y).getString("text")));
                        }
                    }
                }
            }
            if (years.isEmpty()) {
                throw new Fail(1, "暂无数据");
            }
            return ok("", years);
        });
        s.on("Api/Product/VipClass", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : st.list("classes")) {
                if (!products(st, null, p -> p.getIntValue("vip") == 1 && p.getIntValue("classid") == c.getIntValue("id")
                        && (r.i("str") == 0 || p.getIntValue("productbrandid") == r.i("str"))).isEmpty()) {
                    list.add(obj("Text", c.getString("text"), "Value", c.getString("id")));
                }
            }
            return ok("", list);
        });
        s.on("Api/Product/VipBrand", r -> {
            Map<Integer, JSONObject> list = new LinkedHashMap<>();
            for (JSONObject p : products(st, null, p -> p.getIntValue("vip") == 1
                    && (r.i("str") == 0 || p.getIntValue("classid") == r.i("str")))) {
                list.put(p.getIntValue("productbrandid"), obj("Text", p.get("productbrandname"), "Value", p.getString("productbrandid")));
            }
            return ok("", new ArrayList<>(list.values()));
        });
        s.on("Api/Product/VipProductSearch", r -> ok("", r.pageOrFail(products(st, r, p -> p.getIntValue("vip") == 1
                && (r.i("classid") == 0 || p.getIntValue("classid") == r.i("classid"))
                && (r.i("brandid") == 0 || p.getIntValue("productbrandid") == r.i("brandid"))))));
    }

    /** CarModelNew2: the choices of a step, walking factory → model → year → sub-year → step2 by the args. */
    private static List<JSONObject> carSteps(ShopState st, Req r) {
        JSONObject brand = Accounts.byId(st.list("brands"), "id", r.i("brandid"));
        List<JSONObject> nodes = brand.getJSONArray("Childs").toJavaList(JSONObject.class);
        int step = r.i("step");
        if (step == 1) {
            List<JSONObject> factories = new ArrayList<>();
            for (JSONObject f : nodes) {
                List<JSONObject> models = new ArrayList<>();
                f.getJSONArray("Childs").forEach(m -> models.add(obj("id", ((JSONObject) m).get("id"),
                        "text", ((JSONObject) m).get("text"), "otherparam", ((JSONObject) m).get("otherparam"))));
                factories.add(obj("id", f.get("id"), "text", f.get("text"), "Childs", models));
            }
            return factories;
        }
        JSONObject node = Accounts.byIdOrNull(Accounts.byId(nodes, "id", r.i("factoryid")).getJSONArray("Childs")
                .toJavaList(JSONObject.class), "id", r.i("carmodelid"));
        String[] path = {"years", "subyears", "step2", "displacement"};
        for (int i = 0; node != null && i < step - 2; i++) {
            JSONObject next = null;
            for (Object o : node.getJSONArray("Childs") == null ? new JSONArray() : node.getJSONArray("Childs")) {
                if (((JSONObject) o).getString("text").equals(r.s(path[i]))) {
                    next = (JSONObject) o;
                }
            }
            node = next;
        }
        List<JSONObject> choices = new ArrayList<>();
        if (node != null && node.getJSONArray("Childs") != null) {
            node.getJSONArray("Childs").forEach(o -> choices.add(obj("id", ((JSONObject) o).get("id"), "text", ((JSONObject) o).get("text"))));
        }
        return choices;
    }

    /** Getflag: 1 = a suitability standard, 0 = a product list, 2 = several standards to choose from; for the user's stored car when no car is named. */
    private static JSONObject getflag(ShopState st, Req r) {
        String key = r.s("keywords");
        ShopState.User user = st.byToken(r.token);
        if (r.i("carmodelid") == 0 && user != null && user.info.getJSONObject("carmodel") != null) {
            r.o().put("carmodelid", user.info.getJSONObject("carmodel").get("carmodelid"));
        }
        List<JSONObject> standards = new ArrayList<>();
        st.standards().forEach((id, name) -> {
            if (id == r.i("Standardid") || (r.i("Standardid") == 0 && !key.isEmpty() && name.contains(key))) {
                standards.add(standard(st, id));
            }
        });
        if (standards.size() == 1) {
            int id = standards.get(0).getIntValue("standardid");
            boolean suit = st.seed.getJSONArray("suitstandards").contains(id);
            JSONObject set = productSet(st, r, products(st, r, p -> p.getIntValue("standardid") == id), suit ? 1 : 0);
            set.put("standardlist", standards);
            return ok(set);
        }
        JSONObject set = productSet(st, r, standards.isEmpty() ? products(st, r, p -> matches(p, key)) : List.of(),
                standards.isEmpty() ? 0 : 2);
        set.put("standardlist", standards);
        return ok(set);
    }

    /** A SearchProductSet of a product page, with the filter tree of the whole set. */
    private static JSONObject productSet(ShopState st, Req r, List<JSONObject> set, int flag) {
        List<JSONObject> filtered = filter(r, set);
        return obj("flag", flag, "icount", filtered.size(), "productlist", r.page(filtered),
                "productpropertieslist", properties(st, set), "standardlist", new ArrayList<>(),
                "Adaptabilitylist", new ArrayList<>(), "adaptabiliteykeys", new ArrayList<>());
    }

    /** The filter tree: brand (nid 1) and quality (nid 2) of the products. */
    private static List<JSONObject> properties(ShopState st, List<JSONObject> set) {
        Map<Integer, JSONObject> brands = new LinkedHashMap<>(), qualities = new LinkedHashMap<>();
        for (JSONObject p : set) {
            brands.put(p.getIntValue("productbrandid"), obj("id", p.get("productbrandid"), "text", p.get("productbrandname")));
            qualities.put(p.getIntValue("prodquality"), obj("id", p.get("prodquality"), "text", p.get("prodqualityname")));
        }
        return List.of(obj("id", 1, "text", "品牌", "childs", new ArrayList<>(brands.values())),
                obj("id", 2, "text", "品质", "childs", new ArrayList<>(qualities.values())));
    }

    /** The products kept by the productroperty filters [{nid, vid}]: any value of a property, every property. */
    private static List<JSONObject> filter(Req r, List<JSONObject> set) {
        Map<Integer, List<Integer>> wanted = new LinkedHashMap<>();
        for (Object o : listArg(r, "productroperty")) {
            JSONObject f = (JSONObject) o;
            wanted.computeIfAbsent((int) Req.num(Req.get(f, "nid")), k -> new ArrayList<>()).add((int) Req.num(Req.get(f, "vid")));
        }
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject p : set) {
            if ((!wanted.containsKey(1) || wanted.get(1).contains(p.getIntValue("productbrandid")))
                    && (!wanted.containsKey(2) || wanted.get(2).contains(p.getIntValue("prodquality")))) {
                kept.add(p);
            }
        }
        return kept;
    }

    /** All products as the app's product classes read them, that fit the car of the args (carmodelid) and the test. */
    static List<JSONObject> products(ShopState st, Req r, Predicate<JSONObject> test) {
        int carmodelid = r == null ? 0 : r.i("carmodelid");
        ShopState.User user = r == null ? null : r.state.byToken(r.token);
        Map<Integer, String> standards = st.standards();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : st.list("products")) {
            JSONArray cars = p.getJSONArray("cars");
            if (carmodelid == 0 || cars.isEmpty() || cars.contains(carmodelid)) {
                JSONObject o = product(st, p, standards, user);
                if (test.test(o)) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    static JSONObject product(ShopState st, JSONObject p, Map<Integer, String> standards, ShopState.User user) {
        String id = p.getString("id");
        JSONObject brand = st.partBrand(p.getIntValue("productbrandid"));
        String quality = Accounts.byId(st.list("qualities"), "id", p.getIntValue("prodquality")).getString("text");
        String bmno = p.getString("bmno");
        boolean added = user != null && user.cart.stream().anyMatch(c -> id.equals(c.getString("productid")));
        int standardid = p.getIntValue("standardid");
        int classid = 0;
        for (JSONObject c : st.list("classes")) {
            for (Object sub : c.getJSONArray("childs")) {
                if (Accounts.byIdOrNull(((JSONObject) sub).getJSONArray("childs").toJavaList(JSONObject.class), "id", standardid) != null) {
                    classid = c.getIntValue("id");
                }
            }
        }
        boolean general = p.getJSONArray("cars").isEmpty();
        JSONObject o = obj("id", id, "productid", Long.parseLong(id), "stockid", Long.parseLong(id), "sku", "SKU" + id,
                "warehouseid", 1, "producttitle", p.get("producttitle"), "aliasname", p.get("producttitle"),
                "standardid", standardid, "standardname", standards.get(standardid), "classid", classid,
                "productbrandid", p.get("productbrandid"), "productbrandname", brand.get("brandname"),
                "brandname", brand.get("brandname"), "pbrandlabel", brand.get("brandname"), "brandremark", "",
                "prodquality", p.get("prodquality"), "prodqualityname", quality, "smallpic", "/img/p-" + id + ".png",
                "bmprice", p.get("bmprice"), "saleprice", p.get("bmprice"), "mkprice", p.get("bmprice"),
                "bmno", bmno, "bmid", String.valueOf(bmno.isEmpty() ? Long.parseLong(id) : Math.abs((long) bmno.hashCode())),
                "pnum", p.get("pnum"), "remark", p.get("remark"), "remarks", p.get("remark"),
                "hassub", p.getIntValue("hassub"), "isgetcarmodels", 1, "fittype", general ? 0 : 1,
                "isgeneral", general ? 1 : 0, "isvirtual", 0, "icome", 0, "isadd", added ? 1 : 0, "buycount", 1,
                "vip", p.getIntValue("vip"), "suitkey", p.getString("suitkey"), "cars", p.get("cars"));
        return o;
    }

    /** Product models (ProductModel) of the products passing the test, one per model number. */
    private static List<JSONObject> models(ShopState st, Predicate<JSONObject> test) {
        Map<String, JSONObject> models = new LinkedHashMap<>();
        for (JSONObject p : products(st, null, test)) {
            models.putIfAbsent(p.getString("productbrandid") + "/" + p.getString("pnum"), obj("brandid", p.get("productbrandid"),
                    "brandname", p.get("productbrandname"), "standardid", p.get("standardid"),
                    "standardname", p.get("standardname"), "pnum", p.get("pnum"), "bmnos", List.of(p.getString("pnum"))));
        }
        List<JSONObject> list = new ArrayList<>(models.values());
        list.sort(Comparator.comparing(m -> m.getString("pnum")));
        return list;
    }

    static JSONObject standard(ShopState st, int id) {
        return obj("standardid", id, "standardname", st.standards().getOrDefault(id, ""));
    }

    /** A keyword hits a product by title, standard, OEM number or model number. */
    private static boolean matches(JSONObject p, String key) {
        return !key.isEmpty() && (contains(p.getString("producttitle"), key) || contains(p.getString("standardname"), key)
                || contains(p.getString("bmno"), key) || contains(p.getString("pnum"), key));
    }

    private static boolean contains(String text, String key) {
        String t = String.valueOf(text).replaceAll("[\\s-]", "").toUpperCase(Locale.ROOT);
        return !key.isEmpty() && t.contains(key.replaceAll("[\\s-]", "").toUpperCase(Locale.ROOT));
    }

    /** An args value that is a list (a JSON array, or a comma list). */
    static List<Object> listArg(Req r, String key) {
        Object v = r.get(key);
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        return v == null || String.valueOf(v).isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(String.valueOf(v).split(",")));
    }
}
