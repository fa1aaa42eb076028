/*
 * Serves the shop app's order, payment, return, coupon and points endpoints from in-memory
 * ShopState: register binds each path to a lambda that reads the request through Req, looks up or
 * changes the user's orders, returns and coupons, and answers with ok or reply, or throws Fail
 * with a code and message. Checkout has two steps: a confirm call works out the lines and stores
 * them in user.pending, and the freight, coupon-list and add-order calls then read that pending
 * object, which addOrder clears. An order starts at status 1 (awaiting payment) or 2 (awaiting
 * shipment); status 3 can be confirmed as received (5), and 4 means cancelled. money() is the one
 * place where lines, freight and coupon are priced.
 */
package shopserver;

import static shopserver.ShopServer.Fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.reply;
import static shopserver.ShopState.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Orders (confirm, freight and money, add, cancel, list, detail, logistics, buy again), payment status, returns, coupons and points. */
class Orders {
    /**
     * Status labels, indexed by an order's status code. Index 0 is only the "all" filter; 1 awaits
     * payment, 2 awaits shipping, 3 awaits receipt, 4 is cancelled and 5 is done. view and
     * OrderDetail index this array directly, so they need a status from 0 to 5.
     */
    static final String[] STATUS = {"全部", "待付款", "待发货", "待收货", "已取消", "已完成"};

    static void register(ShopServer s, ShopState st) {
        // Buy-now confirm. A non-zero product id forces icome 816 (a single product); without an
        // id the client's icome decides. Passing orderid 0 keeps lines() away from inquiries.
        s.on("Api/Order/vipOrderConfirm", r -> confirm(st, r, r.l("id") != 0 ? 816 : r.i("icome"), 0));
        // Inquiry confirm. The client's icome plus a non-zero orderid makes lines() take the
        // inquiry's checked quotes, unless icome is 816.
        s.on("Api/Order/InOrderConfirm", r -> confirm(st, r, r.i("icome"), r.l("orderid")));
        // Recomputes the freight for each shipping mode and the totals of the confirmed lines when
        // the client changes shipping or coupon. coupanvalue is the client's own figure; it is not
        // checked against the user's coupons here.
        s.on("Api/Order/CartFreightAndMoney", r -> {
            JSONObject pending = pending(r.user());
            List<JSONObject> lines = pending.getJSONArray("lines").toJavaList(JSONObject.class);
            return ok(obj("freightlist", freights(st, lines),
                    "ordermoney", money(st, lines, r.i("shippingmodeId"), r.d("coupanvalue"))));
        });
        // Both cart paths submit whatever the last confirm stored in user.pending.
        s.on("Api/Order/AddOrder", r -> addOrder(st, r, pending(r.user())));
        s.on("Api/ShoppingCar/InqCartToOrder", r -> addOrder(st, r, pending(r.user())));
        // Inquiry checkout skips the confirm step. The pending object is built here with icome 900
        // and the inquiry id, so lines() takes the inquiry's checked quotes.
        s.on("Api/ShoppingCar/InqToOrder", r -> addOrder(st, r, obj("icome", 900, "orderid", r.l("inqid"),
                "lines", lines(st, r.user(), 900, r.l("inqid"), r))));
        // Pre-payment check, with the order id sent in the field str. Only status 1 may be paid; a
        // cancelled order (4) gets its own message, and any other status gets the "no payment
        // needed" one.
        s.on("Api/PayApi/IfPay", r -> {
            JSONObject order = order(r.user(), r.l("str"));
            if (order.getIntValue("status") != 1) {
                throw new Fail(1, order.getIntValue("status") == 4 ? "订单已取消" : "订单无需支付");
            }
            return reply(0, "");
        });
        // Payment details for an unpaid order: payamount is the order total, cutamount is 0,
        // paystr is empty, and the subject is built from the order id.
        s.on("Api/PayApi/GetPayOrderID", r -> {
            JSONObject order = order(r.user(), r.l("orderid"));
            if (order.getIntValue("status") != 1) {
                throw new Fail(1, "订单无需支付");
            }
            return ok(obj("orderid", order.get("orderid"), "payamount", order.get("ordertotal"), "cutamount", 0,
                    "paystr", "", "subject", "订单" + order.get("orderid"), "desc", order.get("productstr")));
        });
        // The order is looked up among the user's orders, but the answer is code 0 with the unpaid
        // text whatever its status.
        s.on("Api/PayApi/GetOrderIsPay", r -> {
            order(r.user(), r.l("orderid"));
            return reply(0, "未支付");
        });
        // Status 0 matches every order; any other status must be equal. An empty keyword matches
        // all; otherwise it must occur in the product titles or the order id. Each hit is a view()
        // copy, and count is the total before paging.
        s.on("Api/Passport/NoChildsOrderSearch", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : r.user().orders) {
                if ((r.i("status") == 0 || o.getIntValue("status") == r.i("status"))
                        && (r.s("keyword").isEmpty() || o.getString("productstr").contains(r.s("keyword"))
                        || o.getString("orderid").contains(r.s("keyword")))) {
                    list.add(view(o));
                }
            }
            return ok(obj("count", list.size(), "pagelist", r.page(list)));
        });
        // Adds the status text twice and a progress value (-1 when cancelled, else the status).
        // soordertotal, truepaytotal and shouldtotal all equal the order total, with nothing paid
        // and no express info.
        s.on("Api/Passport/OrderDetail", r -> {
            JSONObject o = view(order(r.user(), r.l("orderid")));
            int status = o.getIntValue("status");
            return ok(o.fluentPut("orderstatus", STATUS[status]).fluentPut("orderstatustxt", STATUS[status])
                    .fluentPut("statusprogress", status == 4 ? -1 : status).fluentPut("producttotal", o.get("amount"))
                    .fluentPut("soordertotal", o.get("ordertotal")).fluentPut("truepaytotal", o.get("ordertotal"))
                    .fluentPut("shouldtotal", o.get("ordertotal")).fluentPut("sopaidprice", 0)
                    .fluentPut("discountedprice", o.get("coupanvalue")).fluentPut("expressinfo", new JSONArray()));
        });
        // Only orders awaiting payment (1) or shipping (2) can be cancelled. The used coupon is
        // freed again by matching coupannumber. An order without a coupon stores an empty number,
        // which no coupon made by coupon() carries, since those start with C.
        s.on("Api/Passport/CancelOrder", r -> {
            JSONObject o = order(r.user(), r.l("orderid"));
            if (o.getIntValue("status") != 1 && o.getIntValue("status") != 2) {
                throw new Fail(1, "订单当前状态不能取消");
            }
            o.fluentPut("status", 4).put("cancelreason", r.s("strreason"));
            for (JSONObject c : r.user().coupons) {
                if (c.getString("coupannumber").equals(o.getString("coupannumber"))) {
                    c.put("status", 0);
                }
            }
            st.message(r.user(), "订单已取消", "订单" + o.get("orderid") + "已取消");
            return ok("取消成功", List.of(obj("key", "orderid", "value", o.getString("orderid"))));
        });
        // issend is true once the order is shipped (3) or received (5). The list holds the order's
        // lines with their return flag; company and tracking code stay empty.
        s.on("Api/Passport/SoLogistTrackList", r -> {
            JSONObject o = order(r.user(), r.l("orderid"));
            int status = o.getIntValue("status");
            return ok(obj("id", o.get("soid"), "issend", status == 3 || status == 5, "soid", o.getString("soid"),
                    "soname", "包裹1", "companyname", "", "shippingcode", "", "list", returnable(o)));
        });
        // Receipt can be confirmed only from status 3, and it moves the order to 5.
        s.on("Api/Passport/ConfirmReceipt", r -> {
            JSONObject o = order(r.user(), r.l("orderid"));
            if (o.getIntValue("status") != 3) {
                throw new Fail(1, "订单当前状态不能确认收货");
            }
            o.put("status", 5);
            return reply(0, "确认收货成功");
        });
        // Puts each line of the old order back in the cart through Carts.addInCart. Each call gets
        // a Req holding the product id and the bought count, plus the caller's token and base, so
        // the same user's cart is changed.
        s.on("Api/ShoppingCar/BuyAgain", r -> {
            ShopState.User user = r.user();
            List<String> ids = new ArrayList<>();
            for (JSONObject l : order(user, r.l("orderid")).getJSONArray("lines").toJavaList(JSONObject.class)) {
                Carts.addInCart(st, new Req(obj("id", l.get("prodid"), "num", l.get("buycount")), st, r.token, r.base));
                ids.add(l.getString("prodid"));
            }
            // only the order's goods are checked, so the cart checkout (icome 813) confirms them
            Carts.all(user).forEach(c -> c.put("isproduct", ids.contains(c.getString("productid")) ? 1 : 0));
            return ok(obj("icome", 813));
        });
        returns(s, st);
        coupons(s, st);
    }

    /** vipOrderConfirm / InOrderConfirm: what is being bought (remembered for AddOrder), money, address, shipping, coupons. */
    private static JSONObject confirm(ShopState st, Req r, int icome, long orderid) {
        ShopState.User user = r.user();
        List<JSONObject> lines = lines(st, user, icome, orderid, r);
        // Stored before pricing so that AddOrder, CartFreightAndMoney and couponGetList all work
        // on exactly these lines; a later confirm replaces it.
        user.pending = obj("icome", icome, "orderid", orderid, "lines", lines);
        List<JSONObject> freights = freights(st, lines);
        // The first shipping mode is the default. With an empty shipping list, get(0) throws.
        int shipping = freights.get(0).getIntValue("shippingmodelid");
        JSONObject address = null;
        // Picks the last address marked isdefault, or the first address when none is marked. With
        // no address at all, the answer holds an address object with id 0.
        for (JSONObject a : user.addresses) {
            if (address == null || a.getIntValue("isdefault") == 1) {
                address = a;
            }
        }
        // Coupons are offered on the goods amount alone, without freight. For example, goods of 80
        // plus freight of 10 still miss a coupon whose limit is 90.
        List<JSONObject> coupons = usable(user, money(st, lines, shipping, 0).getDoubleValue("amount"));
        JSONObject money = money(st, lines, shipping, 0);
        // Both payment types (8 online, 51 cash on delivery) get the same totals, each from its
        // own money() call, so the objects are separate.
        return ok(obj("ordermoney8", money, "ordermoney51", money(st, lines, shipping, 0),
                "quantity", money.get("quantity"), "amount", money.get("amount"), "invoicetitle", "个人", "invoicetype", 0,
                "useraddress", address == null ? obj("id", 0) : address,
                "paymenttypelist", List.of(obj("paymenttypeid", 8, "paymenttypename", "在线支付"),
                        obj("paymenttypeid", 51, "paymenttypename", "货到付款")),
                "receivewaylist", List.of(obj("receivewayid", 1, "receivewayname", "快递配送")),
                "productlist", lines, "shippingmodellist", freights, "CouponList", coupons, "CanUserCoupon", coupons.size()));
    }

    /** The order lines: buy-now product (816), the checked quotes of an inquiry (900), else the selected priced list items. */
    private static List<JSONObject> lines(ShopState st, ShopState.User user, int icome, long orderid, Req r) {
        List<JSONObject> lines = new ArrayList<>();
        // A re-confirm of buy-now without a product id reuses the lines stored by the previous
        // confirm.
        if (icome == 816 && r.l("id") == 0 && user.pending != null) {
            return user.pending.getJSONArray("lines").toJavaList(JSONObject.class); // the product list of the buy-now confirmed
        } else if (icome == 816) {
            // Looks the product up by its id as a string; Fail 1 when nothing matches.
            JSONObject p = Catalogue.products(st, null, x -> x.getString("id").equals(r.s("id"))).stream().findFirst()
                    .orElseThrow(() -> new Fail(1, "商品不存在"));
            // A product without a positive bmprice must go through an inquiry instead of being
            // bought.
            if (Req.num(p.get("bmprice")) <= 0) {
                throw new Fail(1, "该商品需询价");
            }
            // The quantity is at least 1, so num 0 or a missing num gives 1. Lines that do not
            // come from the cart carry an empty cartitemid.
            lines.add(line(p.getLongValue("productid"), p.getString("producttitle"), p.getString("smallpic"),
                    Req.num(p.get("bmprice")), Math.max(r.i("num"), 1), ""));
        } else if (orderid != 0) {
            // Only the quotes the user ticked (ischeck 1) are ordered, at their memberprice and
            // quantity.
            for (JSONObject o : Carts.offers(Carts.inquiry(user, String.valueOf(orderid)))) {
                if (o.getIntValue("ischeck") == 1) {
                    lines.add(line(o.getLongValue("productid"), o.getString("productname"), o.getString("ProductImg"),
                            o.getDoubleValue("memberprice"), o.getIntValue("quantity"), ""));
                }
            }
        } else {
            // Takes the selected cart items, leaving out virtual ones and those without a positive
            // price. The cartitemid is kept so addOrder can remove the bought items from the cart.
            for (JSONObject c : Carts.selected(user)) {
                if (c.getIntValue("isvirtual") == 0 && c.getDoubleValue("bmprice") > 0) {
                    lines.add(line(c.getLongValue("productid"), c.getString("productname"), c.getString("smallpic"),
                            c.getDoubleValue("bmprice"), c.getIntValue("quantity"), c.getString("cartitemid")));
                }
            }
        }
        // Fails rather than making an empty order, for example when the cart selection holds only
        // unpriced items.
        if (lines.isEmpty()) {
            throw new Fail(1, "请选择要购买的商品");
        }
        return lines;
    }

    /**
     * Builds an order line in the field names the different screens read: the product id three
     * ways (string id, prodid, stockid), the price twice and the count twice. returncount starts
     * at 0 and grows with each return.
     */
    private static JSONObject line(long productid, String title, String pic, double price, int num, String cartitemid) {
        return obj("id", String.valueOf(productid), "prodid", productid, "stockid", productid, "warehouseid", 1,
                "producttitle", title, "prodname", title, "smallpic", pic, "bmprice", price, "price", price,
                "buycount", num, "prodnum", num, "cartitemid", cartitemid, "returncount", 0);
    }

    /**
     * The steps after confirm need the stored lines. Once addOrder has cleared them, a second
     * submit of the same confirm fails here instead of making a duplicate order.
     */
    private static JSONObject pending(ShopState.User user) {
        if (user.pending == null) {
            throw new Fail(1, "请重新确认订单");
        }
        return user.pending;
    }

    /** The shipping choices (Freight) with their cost for these lines. */
    private static List<JSONObject> freights(ShopState st, List<JSONObject> lines) {
        // Each mode's freight is priced by money() on the same lines, so every mode becomes free
        // once the goods reach the freeline.
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : st.list("shipping")) {
            list.add(obj("shippingmodelid", f.get("shippingmodelid"), "shippingmodelname", f.get("shippingmodelname"),
                    "freight", money(st, lines, f.getIntValue("shippingmodelid"), 0).get("freight")));
        }
        return list;
    }

    /** OrderMoney: goods, freight (free from the seed's freeline), coupon. */
    private static JSONObject money(ShopState st, List<JSONObject> lines, int shipping, double coupon) {
        double amount = 0;
        int quantity = 0;
        for (JSONObject l : lines) {
            amount += l.getDoubleValue("price") * l.getIntValue("buycount");
            quantity += l.getIntValue("buycount");
        }
        // If the seed has no freeline, fastjson's getDoubleValue gives 0, and every order ships
        // free.
        double freeline = st.seed.getDoubleValue("freeline");
        JSONObject mode = Accounts.byIdOrNull(st.list("shipping"), "shippingmodelid", shipping);
        // An unknown shipping id, such as the 0 that couponGetList passes, falls back to the first
        // mode's freight.
        double freight = amount >= freeline ? 0 : (mode == null ? st.list("shipping").get(0) : mode).getDoubleValue("freight");
        // ordertotal is clamped at 0, so a coupon larger than goods plus freight cannot make it
        // negative.
        return obj("quantity", quantity, "amount", amount, "ordertotal", Math.max(0, amount + freight - coupon),
                "preferentialmoney", coupon, "onlinequoto", 0, "freight", freight, "installfee", 0,
                "freelessquota", amount >= freeline ? 0 : freeline - amount, "vipdiscount", 0, "installnum", 0);
    }

    /**
     * Turns the pending lines into a stored order. It checks the address and coupon, prices with
     * the chosen shipping mode, marks the coupon used, removes the bought cart items and clears
     * pending.
     */
    private static JSONObject addOrder(ShopState st, Req r, JSONObject pending) {
        ShopState.User user = r.user();
        JSONObject address = Accounts.byIdOrNull(user.addresses, "id", r.l("addressid"));
        if (address == null) {
            throw new Fail(1, "请选择收货地址");
        }
        List<JSONObject> lines = pending.getJSONArray("lines").toJavaList(JSONObject.class);
        // The coupon check uses the goods amount before any coupon, the same figure confirm used
        // to offer coupons.
        double amount = money(st, lines, r.i("shippingmodeid"), 0).getDoubleValue("amount");
        JSONObject coupon = null;
        for (JSONObject c : usable(user, amount)) {
            if (c.getString("coupannumber").equals(r.s("coupannumber"))) {
                coupon = c;
            }
        }
        // An empty coupon number or "0" means no coupon; any other number that is not among the
        // usable coupons fails.
        if (coupon == null && !r.s("coupannumber").isEmpty() && !r.s("coupannumber").equals("0")) {
            throw new Fail(1, "优惠券不可用");
        }
        double coupanvalue = coupon == null ? 0 : coupon.getDoubleValue("coupanvalue");
        JSONObject money = money(st, lines, r.i("shippingmodeid"), coupanvalue);
        long orderid = st.nextId();
        // Payment type 8 (online) starts the order at 1, awaiting payment. Any other type goes
        // straight to 2, awaiting shipment.
        boolean online = r.i("paymenttypeid") == 8;
        List<String> names = new ArrayList<>();
        lines.forEach(l -> names.add(l.getString("producttitle")));
        // soid is derived from the order id, so order 1234 gets soid 12341. inquiry holds the
        // pending orderid, which is 0 for cart and buy-now orders.
        JSONObject order = obj("orderid", orderid, "soid", orderid * 10 + 1, "status", online ? 1 : 2, "adddate", ShopState.now(),
                "paytypeid", r.i("paymenttypeid"), "paytypename", online ? "在线支付" : "货到付款",
                "receiver", address.get("userrealname"), "phone", address.get("mobile"),
                "address", address.getString("provincename") + address.getString("cityname") + address.getString("areaname")
                        + address.getString("addressinfo"),
                "invoicetypeid", r.i("invoicetype"), "invoicetypename", r.s("vatinvoicetitle").isEmpty() ? "个人" : r.s("vatinvoicetitle"),
                "remark", r.s("remark"), "shippingmodeid", r.i("shippingmodeid"), "productstr", String.join(",", names),
                "productcount", money.get("quantity"), "amount", money.get("amount"), "freight", money.get("freight"),
                "ordertotal", money.get("ordertotal"), "coupanvalue", coupanvalue,
                "coupannumber", coupon == null ? "" : coupon.getString("coupannumber"), "lines", lines,
                "inquiry", pending.get("orderid"));
        // Status 1 marks the coupon used, which drops it from usable() and GetCoupanCount until
        // CancelOrder resets it.
        if (coupon != null) {
            coupon.put("status", 1);
        }
        // Bought items leave the cart both as top-level items and as children of other items,
        // matched by cartitemid.
        for (JSONObject l : lines) {
            user.cart.removeIf(c -> c.getString("cartitemid").equals(l.getString("cartitemid")));
            user.cart.forEach(c -> c.getJSONArray("childs").removeIf(x -> ((JSONObject) x).getString("cartitemid").equals(l.getString("cartitemid"))));
        }
        // Orders are kept newest first, so index 0 is the latest order.
        user.orders.add(0, order);
        // Clearing pending ends this checkout; another submit needs a new confirm.
        user.pending = null;
        st.message(user, "订单已提交", "订单" + orderid + "已提交");
        return ok("订单提交成功", List.of(obj("key", "orderid", "value", String.valueOf(orderid))));
    }

    /**
     * Searches only this user's orders, so an id from another user's order does not match here.
     */
    static JSONObject order(ShopState.User user, long orderid) {
        return Accounts.byId(user.orders, "orderid", orderid);
    }

    /** The order as OrderList / MyOrderDetail read it. */
    private static JSONObject view(JSONObject o) {
        // Works on a copy, so the display fields are not stored on the order. bigstatus tells the
        // app which actions to show: pay at 1, cancel at 1 or 2, receipt at 3, delete and buy
        // again at 4 or 5, refund at 2, 3 or 5, and logistics at 3 or 5.
        int status = o.getIntValue("status");
        return ((JSONObject) o.clone()).fluentPut("statustext", STATUS[status]).fluentPut("paidprice", 0)
                .fluentPut("installfee", 0).fluentPut("hassoid", 1).fluentPut("vipdiscount", 0).fluentPut("freightdiscount", 0)
                .fluentPut("onlinequoto", 0).fluentPut("productlist", o.get("lines"))
                .fluentPut("bigstatus", obj("isallpay", status == 1, "isallcancel", status == 1 || status == 2,
                        "isreceipt", status == 3, "isalldel", status == 4 || status == 5, "isbuyagain", status == 4 || status == 5,
                        "isrefund", status == 2 || status == 3 || status == 5, "isLogistics", status == 3 || status == 5));
    }

    /** The order's lines, each marked isshreturngood while it can still be returned (paid, not all returned). */
    private static List<JSONObject> returnable(JSONObject o) {
        // Example: a line bought 3 times with returncount 1 on a status-5 order is still
        // returnable. It is not once returncount reaches 3, or while the order is at 1 or 4.
        int status = o.getIntValue("status");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : o.getJSONArray("lines").toJavaList(JSONObject.class)) {
            list.add(((JSONObject) l.clone()).fluentPut("isshreturngood", (status == 2 || status == 3 || status == 5)
                    && l.getIntValue("returncount") < l.getIntValue("buycount")));
        }
        return list;
    }

    private static void returns(ShopServer s, ShopState st) {
        s.on("Api/Passport/CoReturnOrderList", r -> {
            // The request's status picks a tab: 0 shows all returns, 1 to 3 show that same
            // rostatus, and 4 shows rostatus 10, 98 or 99. The tab is read inside the loop, so a
            // status outside 0..4 fails only when the user has at least one return.
            int[][] tabs = {{}, {1}, {2}, {3}, {10, 98, 99}};
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject ro : r.user().returns) {
                int[] want = tabs[r.i("status")];
                if (want.length == 0 || java.util.Arrays.stream(want).anyMatch(x -> x == ro.getIntValue("rostatus"))) {
                    list.add(ro);
                }
            }
            return ok("", list);
        });
        // Return request. Unpaid (1) and cancelled (4) orders are refused.
        s.on("Api/Passport/MyOrderReturnGoods", r -> {
            ShopState.User user = r.user();
            JSONObject o = order(user, r.l("orderid"));
            if (o.getIntValue("status") == 1 || o.getIntValue("status") == 4) {
                throw new Fail(1, o.getIntValue("status") == 1 ? "订单未付款,不能退货" : "订单已取消");
            }
            // The line is found by matching productid against prodid among the order's lines.
            JSONObject line = Accounts.byId(o.getJSONArray("lines").toJavaList(JSONObject.class), "prodid", r.l("productid"));
            // Example: 3 bought and 1 already returned leaves 2, so icount 0 or 3 fails.
            int left = line.getIntValue("buycount") - line.getIntValue("returncount");
            if (r.i("icount") < 1 || r.i("icount") > left) {
                throw new Fail(1, "退货数量不正确");
            }
            if (r.s("strreason").isEmpty()) {
                throw new Fail(1, "请填写退货原因");
            }
            // The returned count is added to the line before the record is made, so returnable()
            // and the next request see less left.
            line.put("returncount", line.getIntValue("returncount") + r.i("icount"));
            long roid = st.nextId();
            // New returns start at rostatus 2, approved and waiting for the goods, so
            // SavaReturnGood can follow at once.
            user.returns.add(0, obj("roid", roid, "id", roid, "coid", o.get("orderid"), "soid", o.get("soid"),
                    "prodid", line.getString("prodid"), "stockid", line.getString("stockid"), "productname", line.get("producttitle"),
                    "memberprice", line.get("price"), "returnamount", r.i("icount"), "comment", r.s("strreason"),
                    "productimglist", r.s("imglist"), "rostatus", 2, "rostatustext", "审核通过,请寄回商品",
                    "createdtime", ShopState.now(), "rtinfolist", new JSONArray(), "checkcomment", ""));
            st.message(user, "退货申请已提交", "订单" + o.get("orderid") + "的退货申请已提交");
            return ok("退货申请已提交", List.of(obj("key", "roid", "value", String.valueOf(roid))));
        });
        // A return's detail is looked up by its roid, which is sent in the field id.
        s.on("Api/Passport/CoReturnOrderDetail", r -> ok(Accounts.byId(r.user().returns, "roid", r.l("id"))));
        s.on("Api/Passport/MyOrderReturnAddress", r -> {
            // The id is a shipment id (soid). It is only checked against the user's returns before
            // the seed's single return address is sent.
            Accounts.byId(r.user().returns, "soid", r.l("id"));
            return ok(st.seed.getJSONObject("returnaddress"));
        });
        s.on("Api/Passport/SavaReturnGood", r -> {
            JSONObject ro = Accounts.byId(r.user().returns, "roid", r.l("roid"));
            // Shipping details are accepted only at rostatus 2. Saving moves the return to 3, so a
            // second save fails.
            if (ro.getIntValue("rostatus") != 2) {
                throw new Fail(1, "退货单当前状态不能填写");
            }
            if (r.s("frcompany").isEmpty() || r.s("frcode").isEmpty()) {
                throw new Fail(1, "请填写物流公司和运单号");
            }
            for (String key : new String[]{"frcompany", "frcode", "usermobile", "logiticscomment", "customerbankname",
                    "customerbankaccount", "customeraccountname", "customerbankinfo"}) {
                ro.put(key, r.s(key));
            }
            // rtinfolist is rebuilt from the carrier, tracking code and phone for the detail
            // screen.
            ro.fluentPut("rostatus", 3).fluentPut("rostatustext", "已寄回,等待仓库收货").put("rtinfolist", List.of(
                    obj("key", "物流公司", "value", r.s("frcompany")), obj("key", "运单号", "value", r.s("frcode")),
                    obj("key", "联系电话", "value", r.s("usermobile"))));
            return reply(0, "提交成功");
        });
    }

    /** The user's unused coupons whose threshold the amount reaches. */
    private static List<JSONObject> usable(ShopState.User user, double amount) {
        // Example: a coupon with limit 100 is usable at amount 100 but not at 99.5. A used coupon
        // (status 1) is never listed.
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : user.coupons) {
            if (c.getIntValue("status") == 0 && c.getDoubleValue("coupan_co_limit") <= amount) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Issues a coupon from a batch to the user. It copies the batch's name, value, limit, validity
     * and type into the coupon fields the app reads, and puts the coupon, unused, at the head of
     * the list.
     */
    private static JSONObject coupon(ShopState st, ShopState.User user, JSONObject batch) {
        // Coupon ids come from the shared counter st.nextId, cast to int.
        JSONObject c = obj("id", (int) st.nextId(), "userid", user.id(), "batchid", batch.get("batchid"),
                "coupanname", batch.get("batchname"), "coupanvalue", batch.get("coupanvalue"),
                "coupan_co_limit", batch.get("coupancolimit"), "period_of_validity", batch.get("period_of_validity"),
                "description", batch.get("description"), "CoupanType", batch.get("typeid"), "CoupanTypeValue", batch.get("type"),
                "status", 0, "coupan_status", 0, "adddatetime", ShopState.now());
        // coupannumber is C plus the id, so id 57 gives C57. addOrder and CancelOrder match
        // coupons by this number.
        c.put("coupannumber", "C" + c.get("id"));
        user.coupons.add(0, c);
        return c;
    }

    private static void coupons(ShopServer s, ShopState st) {
        s.on("Api/Passport/couponGetList", r -> {
            ShopState.User user = r.user();
            // Type 2 lists the coupons usable for the pending checkout, priced with shipping id 0
            // and no coupon. Without pending the amount is 0, so only coupons with a limit of 0 or
            // less qualify. Other types list all coupons in a new list, so sorting leaves
            // user.coupons untouched.
            List<JSONObject> list = r.i("type") == 2
                    ? usable(user, user.pending == null ? 0 : money(st, user.pending.getJSONArray("lines").toJavaList(JSONObject.class), 0, 0).getDoubleValue("amount"))
                    : new ArrayList<>(user.coupons);
            // pricesort 2 sorts by value, highest first. Otherwise, endTimeSort 2 sorts by
            // period_of_validity compared as strings, ascending.
            if (r.i("pricesort") == 2) {
                list.sort(Comparator.comparingDouble((JSONObject c) -> c.getDoubleValue("coupanvalue")).reversed());
            } else if (r.i("endTimeSort") == 2) {
                list.sort(Comparator.comparing((JSONObject c) -> c.getString("period_of_validity")));
            }
            return ok("", r.pageOrFail(list));
        });
        s.on("Api/Passport/couponAdd", r -> {
            ShopState.User user = r.user();
            // Codes are keys of the seed's couponcodes object, and each names a batch id.
            Integer batchid = st.seed.getJSONObject("couponcodes").getInteger(r.s("str"));
            if (batchid == null) {
                throw new Fail(1, "无效的优惠券");
            }
            // A code can be activated once per user. The code is stored on the coupon so that a
            // repeat can be detected.
            if (user.coupons.stream().anyMatch(c -> r.s("str").equals(c.getString("code")))) {
                throw new Fail(1, "该优惠券已激活");
            }
            coupon(st, user, Accounts.byId(st.list("batches"), "batchid", batchid)).put("code", r.s("str"));
            return reply(0, "优惠券激活成功");
        });
        s.on("Api/Passport/GetCouponType", r -> ok("", st.list("coupontypes")));
        s.on("Api/Passport/GetCoupanCount", r -> ok((int) r.user().coupons.stream().filter(c -> c.getIntValue("status") == 0).count()));
        // Lists the exchangeable batches, filtered by the vid of each productroperty entry when
        // any are sent. The values in types are boxed Integers, so contains with the autoboxed
        // typeid compares equal values.
        s.on("Api/Passport/ExchangeCouponList12", r -> {
            r.user();
            List<Object> types = new ArrayList<>();
            for (Object o : Catalogue.listArg(r, "productroperty")) {
                types.add((int) Req.num(Req.get((JSONObject) o, "vid")));
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject b : st.list("batches")) {
                if (types.isEmpty() || types.contains(b.getIntValue("typeid"))) {
                    list.add(b);
                }
            }
            return ok(obj("rows", list.size(), "coupanlist", r.page(list)));
        });
        s.on("Api/Passport/ExchangeCouponList", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : r.user().coupons) {
                // Only coupons got by exchanging points are listed, each as a copy of its batch
                // carrying the coupon's id and status.
                if (c.getBooleanValue("exchanged")) {
                    list.add(((JSONObject) Accounts.byId(st.list("batches"), "batchid", c.getLongValue("batchid")).clone())
                            .fluentPut("id", c.get("id")).fluentPut("coupanstatus", c.get("status")));
                }
            }
            return ok("", r.pageOrFail(list));
        });
        s.on("Api/Passport/ExchangeCouponDetail", r -> ok(Accounts.byId(st.list("batches"), "batchid", r.l("batchid"))));
        s.on("Api/Passport/ExchangCoupon", r -> {
            ShopState.User user = r.user();
            JSONObject batch = Accounts.byId(st.list("batches"), "batchid", r.l("batchid"));
            // Fail code 2 means the batch is sold out and 3 means the points are short, so the app
            // can tell the two cases apart.
            if (batch.getIntValue("lastnum") <= 0) {
                throw new Fail(2, "优惠券数量不足");
            }
            if (user.credits() < batch.getIntValue("needpoint")) {
                throw new Fail(3, "积分不足");
            }
            // lastnum lives on the batch in the shared state, so each exchange lowers the stock
            // for every user.
            batch.put("lastnum", batch.getIntValue("lastnum") - 1);
            user.info.put("credits", user.credits() - batch.getIntValue("needpoint"));
            coupon(st, user, batch).put("exchanged", true);
            // The points record stores the cost both as a signed number and in reduced, which
            // pointdetails adds back.
            user.points.add(0, obj("id", (int) st.nextId(), "traddate", ShopState.now(), "tradetype", 2, "typetext", "兑换优惠券",
                    "points", -batch.getIntValue("needpoint"), "point", "-" + batch.getIntValue("needpoint"), "increased", 0,
                    "reduced", batch.getIntValue("needpoint"), "orderid", 0, "remark", batch.getString("batchname"),
                    "opdate", ShopState.now(), "userid", user.id()));
            return reply(0, "兑换成功!");
        });
        s.on("Api/Passport/pointdetails", r -> {
            ShopState.User user = r.user();
            // sumpoint is the current credits plus every reduced amount. For example, 300 left
            // after a 200-point exchange gives 500. Only reduced is summed; increased is not.
            int sum = user.credits();
            for (JSONObject p : user.points) {
                sum += p.getIntValue("reduced");
            }
            return ok(obj("ownpoint", user.credits(), "sumpoint", sum, "rulelink", "/html/pointrule.html",
                    "list", r.page(user.points)));
        });
    }
}
