/*
 * Keeps each user's purchase list in memory and answers the cart, VIP cart and inquiry endpoints
 * from it. Items are JSON objects in user.cart, each with a childs array of accessory items; all()
 * flattens both levels, and item, selected, allChecked and the totals go through it. Items are
 * grouped by carKey, a brandid/factoryid/carmodelid/caryearid string read from the item's car
 * object or from the object itself, and isproduct marks an item as selected. The VIP view lists
 * only non-virtual items with a positive bmprice. inquire() turns the selected items into an
 * inquiry whose offers are drawn at once from catalogue products with the same standardid, a
 * positive bmprice and a matching car model, then removes those items from the list. The inquiry
 * handlers page, check and total those offers, and failed lookups or bad input throw Fail with
 * code 1.
 */
package shopserver;

import static shopserver.ShopServer.Fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.reply;
import static shopserver.ShopState.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchase list (one per user; the inquiry screens and the VIP cart screen show the same items), the car
 * it is for, and inquiries: submitting the list makes an inquiry, which is quoted at once from the catalogue.
 */
class Carts {
    static void register(ShopServer s, ShopState st) {
        s.on("Api/ShoppingCar/GetInCartCount", r -> ok(r.user().cart.size()));
        s.on("Api/ShoppingCar/GetInCart", r -> ok(summary(r.user(), r.pageOrFail(r.user().cart))));
        s.on("Api/ShoppingCar/GetInCartTotal", r -> ok(summary(r.user(), r.user().cart)));
        s.on("Api/ShoppingCar/SetFJisCheck", r -> {
            // the accessories (childs) of the item with this productid
            JSONObject last = null;
            for (JSONObject item : r.user().cart) {
                if (item.getString("productid").equals(r.s("id"))) {
                    last = item;
                    item.getJSONArray("childs").forEach(c -> ((JSONObject) c).put("isproduct", r.i("status") == 1 ? 1 : 0));
                }
            }
            return allChecked(r.user(), found(last));
        });
        s.on("Api/ShoppingCar/SetInCartIsProduct", r -> {
            JSONObject last = null;
            for (JSONObject arg : r.list()) {
                (last = item(r.user(), Req.get(arg, "id"))).put("isproduct", Req.num(Req.get(arg, "status")) == 1 ? 1 : 0);
            }
            return allChecked(r.user(), found(last));
        });
        s.on("Api/ShoppingCar/SetInAllPoductIsByCar", r -> {
            String car = r.i("brandid") + "/" + r.i("factoryid") + "/" + r.i("carmodelid") + "/" + r.i("caryearid");
            for (JSONObject item : all(r.user())) {
                if (carKey(item).equals(car)) {
                    item.put("isproduct", r.i("status") == 1 ? 1 : 0);
                }
            }
            return reply(0, "");
        });
        s.on("Api/ShoppingCar/SetInCartNum", r -> allChecked(r.user(), setNum(r)));
        s.on("Api/ShoppingCar/SavaInqCart", r -> ok("提交成功", List.of(inquire(st, r.user()))));
        s.on("Api/ShoppingCar/InqCartClear", r -> {
            r.user().cart.clear();
            return reply(0, "");
        });
        s.on("Api/ShoppingCar/DelInCart", r -> {
            List<JSONObject> cart = r.user().cart;
            for (JSONObject arg : r.list()) {
                JSONObject item = all(r.user()).stream().filter(c -> c.getString("cartitemid").equals(String.valueOf(Req.get(arg, "str"))))
                        .findFirst().orElse(new JSONObject().fluentPut("childs", new JSONArray()));
                if (Req.num(Req.get(arg, "isdelchild")) == 1) {
                    item.getJSONArray("childs").clear();
                }
                if (Req.num(Req.get(arg, "isdelPrim")) == 1) {
                    cart.remove(item);
                    cart.forEach(c -> c.getJSONArray("childs").remove(item));
                }
                cart.forEach(c -> c.put("childsnum", c.getJSONArray("childs").size()));
            }
            return reply(0, "删除成功");
        });
        s.on("Api/ShoppingCar/AddInCart", r -> {
            addInCart(st, r);
            return reply(0, "添加成功");
        });
        s.on("Api/ShoppingCar/CancelAddInq", r -> {
            ShopState.User user = r.user();
            int before = all(user).size();
            user.cart.removeIf(c -> c.getString("productid").equals(r.s("productid")));
            user.cart.forEach(c -> c.getJSONArray("childs").removeIf(x -> ((JSONObject) x).getString("productid").equals(r.s("productid"))));
            if (before == all(user).size()) {
                throw new Fail(1, "该商品不在采购清单中");
            }
            return reply(0, "已取消");
        });
        s.on("Api/ShoppingCar/AddCarModelClearInq", r -> {
            ShopState.User user = r.user();
            JSONObject car = st.carInfo(r.i("caryearid"));
            if (car == null) {
                throw new Fail(1, "车型不存在");
            }
            car.put("vin", r.s("vin"));
            user.info.put("carmodel", car);
            user.cart.clear();
            JSONObject old = Accounts.byIdOrNull(user.cars, "caryearid", car.getIntValue("caryearid"));
            user.cars.remove(old);
            JSONObject history = ((JSONObject) car.clone()).fluentPut("id", (int) st.nextId())
                    .fluentPut("common", old == null ? 0 : old.getIntValue("common"));
            user.cars.add(0, history);
            return ok(car);
        });
        // the VIP cart screen: the priced items of the same list
        s.on("Api/ShoppingCar/VIPgetCart", r -> {
            JSONObject cart = vip(r.user());
            cart.put("prodlist", r.page(cart.getJSONArray("prodlist")));
            return ok(cart);
        });
        s.on("Api/ShoppingCar/SetIsProduct", r -> {
            for (JSONObject arg : r.list()) {
                item(r.user(), Req.get(arg, "id")).put("isproduct", Req.num(Req.get(arg, "status")) == 1 ? 1 : 0);
            }
            return ok(vip(r.user()));
        });
        s.on("Api/ShoppingCar/SetQuantity", r -> {
            setNum(r);
            return ok(vip(r.user()));
        });
        s.on("Api/ShoppingCar/SetAllPoductIs", r -> {
            for (Object item : vip(r.user()).getJSONArray("prodlist")) {
                item(r.user(), ((JSONObject) item).getString("cartitemid")).put("isproduct", r.i("status") == 1 ? 1 : 0);
            }
            return ok(vip(r.user()));
        });
        s.on("Api/ShoppingCar/DeleteCarts", r -> {
            for (String id : r.s("str").split(",")) {
                JSONObject item = item(r.user(), id);
                r.user().cart.remove(item);
                r.user().cart.forEach(c -> c.getJSONArray("childs").remove(item));
            }
            return reply(0, "删除成功");
        });
        inquiries(s, st);
    }

    static void addInCart(ShopState st, Req r) {
        ShopState.User user = r.user();
        JSONObject product = r.l("id") == 0 ? null : Catalogue.products(st, null, p -> p.getString("id").equals(r.s("id")))
                .stream().findFirst().orElseThrow(() -> new Fail(1, "商品不存在"));
        boolean virtual = r.i("isv") == 1 || product == null;
        if (product == null && r.s("productname").isEmpty() && r.s("desc").isEmpty()) {
            throw new Fail(1, "请填写配件名称或描述");
        }
        int num = Math.max(r.i("num"), 1);
        JSONObject car = obj("brandid", r.i("brandid"), "brandname", r.s("brandname"), "brandpic", r.s("icon"),
                "factoryid", r.i("factoryid"), "factoryname", r.s("factoryname"), "carmodelid", r.i("carmodelid"),
                "carmodelname", r.s("carmodelname"), "caryearid", r.i("caryearid"), "caryearname", r.s("yearname"),
                "vin", r.s("vin"), "subyears", r.s("subyears"), "displacement", r.s("displacement"));
        if (r.i("caryearid") == 0 && user.info.getJSONObject("carmodel") != null) {
            car = user.info.getJSONObject("carmodel");
        }
        List<JSONObject> into = user.cart;
        if (r.l("primarygoodid") != 0) {
            for (JSONObject c : user.cart) {
                if (c.getLongValue("productid") == r.l("primarygoodid") && carKey(c).equals(carKey(car))) {
                    JSONArray childs = c.getJSONArray("childs");
                    JSONObject item = existing(childs.toJavaList(JSONObject.class), product, virtual, car);
                    if (item != null) {
                        item.fluentPut("quantity", item.getIntValue("quantity") + num).put("buycount", item.getIntValue("quantity"));
                    } else {
                        childs.add(newItem(st, product, virtual, car, num, r));
                    }
                    c.put("childsnum", childs.size());
                    return;
                }
            }
        }
        JSONObject item = existing(into, product, virtual, car);
        if (item != null) {
            item.fluentPut("quantity", item.getIntValue("quantity") + num).put("buycount", item.getIntValue("quantity"));
        } else {
            into.add(newItem(st, product, virtual, car, num, r));
        }
    }

    private static JSONObject existing(List<JSONObject> items, JSONObject product, boolean virtual, JSONObject car) {
        for (JSONObject c : items) {
            if (product != null && !virtual && c.getString("productid").equals(product.getString("id")) && carKey(c).equals(carKey(car))) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject newItem(ShopState st, JSONObject p, boolean virtual, JSONObject car, int num, Req r) {
        String desc = r.s("desc");
        return obj("cartitemid", String.valueOf(st.nextId()), "productid", p == null ? 0 : p.getLongValue("productid"),
                "stockid", p == null ? 0 : p.getLongValue("stockid"),
                "productname", p == null ? r.s("productname") : p.getString("producttitle"),
                "standardid", p == null ? 0 : p.getIntValue("standardid"), "standardname", p == null ? r.s("productname") : p.getString("standardname"),
                "smallpic", p == null ? r.s("imglist").split(",")[0] : p.getString("smallpic"), "piclist", r.s("imglist"),
                "bmprice", p == null || virtual ? 0 : Req.num(p.get("bmprice")), "quantity", num, "buycount", num,
                "remarks", desc, "desc", desc, "goodsbrandid", p == null ? 0 : p.getIntValue("productbrandid"),
                "goodsbrandname", p == null ? "" : p.getString("productbrandname"),
                "prodquality", p == null ? 0 : p.getIntValue("prodquality"), "prodqualityname", p == null ? "" : p.getString("prodqualityname"),
                "hassub", p == null ? 0 : p.getIntValue("hassub"), "isformal", p == null ? 0 : 1, "isproduct", 1,
                "isvirtual", virtual ? 1 : 0, "primarygoodid", r.l("primarygoodid"), "childs", new JSONArray(), "childsnum", 0,
                "addDatetime", ShopState.now(), "car", car, "brandid", car.getIntValue("brandid"),
                "factoryid", car.getIntValue("factoryid"), "factoryname", car.getString("factoryname"),
                "carmodelid", car.getIntValue("carmodelid"), "carmodel", car.getString("carmodelname"),
                "yearid", car.getIntValue("caryearid"), "yearname", car.getString("caryearname"),
                "icon", car.getString("brandpic"), "vin", car.getString("vin"));
    }

    /** Every item of the list, accessories included. */
    static List<JSONObject> all(ShopState.User user) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject c : user.cart) {
            all.add(c);
            all.addAll(c.getJSONArray("childs").toJavaList(JSONObject.class));
        }
        return all;
    }

    static JSONObject item(ShopState.User user, Object cartitemid) {
        for (JSONObject c : all(user)) {
            if (c.getString("cartitemid").equals(String.valueOf(cartitemid))) {
                return c;
            }
        }
        throw new Fail(1, "采购清单中没有该商品");
    }

    private static JSONObject found(JSONObject item) {
        if (item == null) {
            throw new Fail(1, "采购清单中没有该商品");
        }
        return item;
    }

    private static JSONObject setNum(Req r) {
        if (r.i("num") < 1) {
            throw new Fail(1, "数量不能小于1");
        }
        return item(r.user(), r.s("id")).fluentPut("quantity", r.i("num")).fluentPut("buycount", r.i("num")).fluentPut("isproduct", 1);
    }

    static String carKey(JSONObject o) {
        JSONObject car = o.containsKey("car") ? o.getJSONObject("car") : o;
        return car.getIntValue("brandid") + "/" + car.getIntValue("factoryid") + "/" + car.getIntValue("carmodelid") + "/" + car.getIntValue("caryearid");
    }

    /** {plistallcheck}: whether every item for the item's car is selected. */
    private static JSONObject allChecked(ShopState.User user, JSONObject item) {
        boolean all = true;
        for (JSONObject c : all(user)) {
            all &= !carKey(c).equals(carKey(item)) || c.getIntValue("isproduct") == 1;
        }
        return ok(obj("plistallcheck", all));
    }

    /** The selected items (accessories included). */
    static List<JSONObject> selected(ShopState.User user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : all(user)) {
            if (c.getIntValue("isproduct") == 1) {
                list.add(c);
            }
        }
        return list;
    }

    /** GetInCart/GetInCartTotal: the items both flat (plist) and by car (carplist), with the totals of the selection. */
    private static JSONObject summary(ShopState.User user, List<JSONObject> items) {
        Map<String, JSONObject> byCar = new LinkedHashMap<>();
        for (JSONObject item : items) {
            JSONObject group = byCar.computeIfAbsent(carKey(item), k -> obj("carInfo", item.get("car"), "plistallcheck", true,
                    "plist", new JSONArray()));
            group.getJSONArray("plist").add(item);
        }
        for (JSONObject group : byCar.values()) {
            group.put("plistallcheck", allChecked(user, group.getJSONArray("plist").getJSONObject(0))
                    .getJSONArray("item").getJSONObject(0).getBooleanValue("plistallcheck"));
        }
        JSONObject totals = totals(user);
        totals.put("plist", items);
        totals.put("carplist", new ArrayList<>(byCar.values()));
        return totals;
    }

    private static JSONObject totals(ShopState.User user) {
        List<JSONObject> selected = selected(user);
        double total = 0;
        int count = 0;
        boolean virtual = false;
        for (JSONObject c : selected) {
            total += c.getDoubleValue("bmprice") * c.getIntValue("quantity");
            count += c.getIntValue("quantity");
            virtual |= c.getIntValue("isvirtual") == 1 || c.getDoubleValue("bmprice") <= 0;
        }
        return obj("productcount", count, "isallset", selected.size() == all(user).size() && !selected.isEmpty() ? 1 : 0,
                "hasvirtual", virtual, "producttotal", total, "couponmoney", 0, "couponid", 0, "ordertotal", total,
                "inquirycount", selected.size());
    }

    /** The VIP cart view (VipCartDetail): the priced items. */
    private static JSONObject vip(ShopState.User user) {
        List<JSONObject> prodlist = new ArrayList<>();
        double total = 0;
        int count = 0;
        boolean allSet = true;
        for (JSONObject c : all(user)) {
            if (c.getIntValue("isvirtual") == 0 && c.getDoubleValue("bmprice") > 0) {
                prodlist.add(c);
                allSet &= c.getIntValue("isproduct") == 1;
                if (c.getIntValue("isproduct") == 1) {
                    total += c.getDoubleValue("bmprice") * c.getIntValue("quantity");
                    count += c.getIntValue("quantity");
                }
            }
        }
        return obj("isallset", allSet && !prodlist.isEmpty() ? 1 : 0, "productcount", count, "producttotal", total,
                "couponmoney", 0, "couponid", 0, "ordertotal", total, "prodlist", new JSONArray(new ArrayList<>(prodlist)));
    }

    // ---- inquiries

    /** SavaInqCart: the selected items become an inquiry, quoted at once from the catalogue; answers its number. */
    private static String inquire(ShopState st, ShopState.User user) {
        List<JSONObject> asked = selected(user);
        if (asked.isEmpty()) {
            throw new Fail(1, "请选择要询价的配件");
        }
        String ordernum = String.valueOf(st.nextId());
        List<JSONObject> standards = new ArrayList<>();
        List<String> names = new ArrayList<>();
        boolean quoted = false;
        for (JSONObject a : asked) {
            names.add(a.getString("productname"));
            JSONObject car = a.getJSONObject("car");
            List<JSONObject> offers = new ArrayList<>();
            if (a.getIntValue("standardid") != 0) {
                for (JSONObject p : Catalogue.products(st, null, p -> p.getIntValue("standardid") == a.getIntValue("standardid")
                        && Req.num(p.get("bmprice")) > 0)) {
                    if (car.getIntValue("carmodelid") == 0 || p.getJSONArray("cars").isEmpty()
                            || p.getJSONArray("cars").contains(car.getIntValue("carmodelid"))) {
                        offers.add(obj("id", st.nextId(), "orderid", Long.parseLong(ordernum), "productid", p.get("productid"),
                                "stockid", p.get("stockid"), "quantity", a.getIntValue("quantity"), "GoodsBrand", p.get("productbrandname"),
                                "memberprice", Req.num(p.get("bmprice")), "productname", p.get("producttitle"), "ProductImg", p.get("smallpic"),
                                "sku", p.get("sku"), "remark", p.get("remark"), "classname", p.get("standardname"),
                                "ischeck", p.getString("id").equals(a.getString("productid")) ? 1 : 0, "CarModelName", car.get("carmodelname")));
                    }
                }
            }
            quoted |= !offers.isEmpty();
            standards.add(obj("standardid", a.getIntValue("standardid"), "standardname",
                    a.getIntValue("standardid") == 0 ? a.getString("productname") : a.getString("standardname"),
                    "neednum", a.getIntValue("quantity"), "list", offers));
        }
        JSONObject car = asked.get(0).getJSONObject("car");
        user.inquiries.add(0, obj("ordernum", ordernum, "status", quoted ? 2 : 3, "orderstatus", quoted ? "已报价" : "无效",
                "reason", quoted ? "" : "暂无报价", "adddate", ShopState.now(), "icon", car.get("brandpic"),
                "carmodels", car.getString("factoryname") + " " + car.getString("carmodelname") + " " + car.getString("caryearname"),
                "productname", String.join(",", names), "producttype", asked.size() + "种配件", "standards", standards));
        user.cart.removeIf(c -> c.getIntValue("isproduct") == 1);
        user.cart.forEach(c -> c.getJSONArray("childs").removeIf(x -> ((JSONObject) x).getIntValue("isproduct") == 1));
        return ordernum;
    }

    private static void inquiries(ShopServer s, ShopState st) {
        s.on("Api/Passport/MyInquiryOrder", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject q : r.user().inquiries) {
                if (r.i("orderstate") == 0 || q.getIntValue("status") == r.i("orderstate")) {
                    list.add(withTotals(q));
                }
            }
            return ok(obj("count", list.size(), "myinquiryorderlist", r.pageOrFail(list)));
        });
        s.on("Api/Passport/GetInquiryOrderDetail", r -> {
            JSONObject q = withTotals(inquiry(r.user(), r.s("id")));
            List<JSONObject> standards = q.getJSONArray("standards").toJavaList(JSONObject.class);
            q.put("list", r.pageOrFail(standards));
            q.put("itemlist", offers(q));
            return ok(q);
        });
        s.on("Api/Passport/GetInquiryTotal", r -> ok(withTotals(inquiry(r.user(), r.s("id")))));
        s.on("Api/Passport/SetInqProductNum", r -> {
            if (r.l("num") < 1) {
                throw new Fail(1, "数量不能小于1");
            }
            offer(r.user(), r.l("id")).put("quantity", r.l("num"));
            return reply(0, "修改成功");
        });
        s.on("Api/ShoppingCar/InqSetCheck", r -> {
            for (JSONObject arg : r.list()) {
                offer(r.user(), (long) Req.num(Req.get(arg, "id"))).put("ischeck", Req.num(Req.get(arg, "status")) == 1 ? 1 : 0);
            }
            return reply(0, "操作成功");
        });
    }

    static JSONObject inquiry(ShopState.User user, String ordernum) {
        for (JSONObject q : user.inquiries) {
            if (q.getString("ordernum").equals(ordernum)) {
                return q;
            }
        }
        throw new Fail(1, "询价单不存在");
    }

    static List<JSONObject> offers(JSONObject inquiry) {
        List<JSONObject> all = new ArrayList<>();
        for (Object standard : inquiry.getJSONArray("standards")) {
            all.addAll(((JSONObject) standard).getJSONArray("list").toJavaList(JSONObject.class));
        }
        return all;
    }

    private static JSONObject offer(ShopState.User user, long id) {
        for (JSONObject q : user.inquiries) {
            for (JSONObject o : offers(q)) {
                if (o.getLongValue("id") == id) {
                    return o;
                }
            }
        }
        throw new Fail(1, "报价不存在");
    }

    /** The inquiry with ordertotal and count of its checked offers. */
    private static JSONObject withTotals(JSONObject q) {
        double total = 0;
        int count = 0;
        for (JSONObject o : offers(q)) {
            if (o.getIntValue("ischeck") == 1) {
                total += o.getDoubleValue("memberprice") * o.getIntValue("quantity");
                count++;
            }
        }
        return q.fluentPut("ordertotal", total).fluentPut("count", count);
    }
}
