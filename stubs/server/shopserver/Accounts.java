/*
 * Serves the account endpoints of an in-memory shop: register() binds each path to a handler
 * through s.on. Each handler reads its parameters from the Req, works on the caller's
 * ShopState.User from r.user() or on ShopState lookups, and answers with ok or reply. Input checks
 * throw Fail with code 1 and a message instead of answering, for example for a phone that is not 1
 * followed by ten digits, or a password outside 6 to 20 letters or digits. Registration and login
 * return a session built from st.login, and a matching invite code adds an invite record to the
 * inviter. setDefault marks one address as default and clears the rest, invoices are kept per type
 * in the user's invoices, and byId throws when no entry has the id.
 */
package shopserver;

import static shopserver.ShopServer.Fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.reply;
import static shopserver.ShopState.obj;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Accounts: register, log in, passwords, user info, addresses, invoices, business, invites, messages, car history. */
class Accounts {
    static void register(ShopServer s, ShopState st) {
        s.on("Api/LoginReg/RegSendCode", r -> {
            String phone = phone(r.s("str"));
            if (st.user(phone) != null) {
                throw new Fail(1, "该手机号已注册");
            }
            return ok(obj("key", phone, "value", st.newCode(phone)));
        });
        s.on("Api/LoginReg/ForgetPwdSendCode", r -> {
            String phone = phone(r.s("str"));
            if (st.user(phone) == null) {
                throw new Fail(1, "该手机号未注册");
            }
            return ok(obj("key", phone, "value", st.newCode(phone)));
        });
        s.on("Api/LoginReg/VerifyInviteCode", r -> {
            if (inviter(st, r.s("code")) == null) {
                throw new Fail(1, "邀请码无效");
            }
            return reply(0, "");
        });
        s.on("Api/LoginReg/Reg", r -> {
            String phone = phone(r.s("username"));
            if (st.user(phone) != null) {
                throw new Fail(1, "该手机号已注册");
            }
            ShopState.User inviter = inviter(st, r.s("invitecode"));
            if (!r.s("invitecode").isEmpty() && inviter == null) {
                throw new Fail(1, "邀请码无效");
            }
            ShopState.User user = st.addUser(phone, password(r.s("pass")), r.s("invitecode"));
            if (inviter != null) {
                inviter.invites.add(obj("id", (int) st.nextId(), "issend", false, "userid", String.valueOf(user.id()),
                        "adddate", ShopState.now(), "inviteinviteniname", user.info.getString("UserNiname"),
                        "inviteuserid", user.id()));
            }
            return ok("注册成功", List.of(session(st, user, st.login(user))));
        });
        s.on("Api/LoginReg/Login", r -> {
            ShopState.User user = st.user(r.s("username"));
            if (user == null || !user.info.getString("Pass").equals(r.s("pass"))) {
                throw new Fail(1, "用户名或密码错误");
            }
            user.info.put("LastTime", ShopState.now());
            return ok("登录成功", List.of(session(st, user, st.login(user))));
        });
        s.on("Api/LoginReg/ForgetPwdEditPass", r -> {
            ShopState.User user = st.user(r.s("username"));
            if (user == null) {
                throw new Fail(1, "该手机号未注册");
            }
            user.info.put("Pass", password(r.s("newpass")));
            return reply(0, "密码修改成功");
        });
        s.on("Api/LoginReg/SignOut", r -> {
            r.user();
            st.tokens.remove(r.token);
            return reply(0, "");
        });
        s.on("Api/Passport/GetUserInfo", r -> ok(session(st, r.user(), r.token)));
        s.on("Api/Passport/UserInfo", r -> {
            JSONObject i = r.user().info;
            return ok(obj("user", i.getString("UserName"), "username", i.getString("UserName"),
                    "realname", i.getString("realname"), "viplevel", i.getIntValue("viplevel"),
                    "License_image", i.getString("BusinessLicense"), "avatar", i.getString("avatar"), "sex", 0,
                    "tel", i.getString("tel"), "email", "", "credits", r.user().credits(),
                    "Businessname", i.getString("Businessname"), "AuditingState", i.getIntValue("AuditingState"),
                    "consumerhotline", st.seed.getString("hotline"), "isapproved", i.getIntValue("AuditingState") == 2));
        });
        s.on("Api/Passport/UpdateUser", r -> {
            JSONObject info = r.user().info;
            for (String key : new String[]{"realname", "tel"}) {
                if (r.get(key) != null) {
                    if (r.s(key).isEmpty()) {
                        throw new Fail(1, "内容不能为空");
                    }
                    info.put(key, r.s(key));
                }
            }
            return ok("修改成功", List.of(obj("key", "", "value", "")));
        });
        s.on("Api/Passport/NewMsgCount", r ->
                ok((int) r.user().messages.stream().filter(m -> !m.getBooleanValue("isread")).count()));
        s.on("Api/Passport/ApppushList", r -> {
            // The page goes out as it stood; handing it out marks its messages read.
            List<Object> sent = new ArrayList<>();
            for (JSONObject m : r.pageOrFail(r.user().messages)) {
                sent.add(m.clone());
                m.put("isread", true);
            }
            return ok("", sent);
        });
        s.on("Api/Passport/InviteList", r -> ok("", r.pageOrFail(r.user().invites)));
        s.on("Api/Passport/GetCustomerService", r -> service(st, r, r.user().inquiries, "ordernum"));
        s.on("Api/Passport/GetOrderService", r -> service(st, r, r.user().orders, "orderid"));
        addresses(s, st);
        s.on("Api/Index/ProvinceCityAreaList", r -> ok("", st.list("provinces")));
        s.on("Api/Passport/GetBusiness", r -> {
            JSONObject b = r.user().business;
            return ok("", b == null ? List.of() : List.of(b));
        });
        s.on("Api/Passport/ApplyBusiness", r -> {
            ShopState.User user = r.user();
            for (String key : new String[]{"businessname", "contact", "mobile", "licenseimage"}) {
                if (r.s(key).isEmpty()) {
                    throw new Fail(1, "请填写完整的企业信息");
                }
            }
            user.business = obj("id", user.id(), "auditingstate", 1, "levelid", r.i("levelid"), "userid", user.id(),
                    "businessname", r.s("businessname"), "mobile", r.s("mobile"), "contact", r.s("contact"),
                    "content", r.s("content"), "licenseimage", r.s("licenseimage"));
            user.info.fluentPut("AuditingState", 1).fluentPut("Businessname", r.s("businessname"))
                    .fluentPut("BusinessLicense", r.s("licenseimage"));
            return reply(0, "提交成功,请等待审核");
        });
        invoices(s, st);
        s.on("Api/Passport/GetCarModelHistotry", r -> {
            List<JSONObject> cars = new ArrayList<>();
            for (JSONObject car : r.user().cars) {
                if (r.i("type") != 1 || car.getIntValue("common") == 1) {
                    cars.add(car);
                }
            }
            return ok("", r.pageOrFail(cars));
        });
        s.on("Api/Passport/SetCarModelHistotryCommon", r -> {
            byId(r.user().cars, "id", r.l("id")).put("common", r.i("common") == 1 ? 1 : 0);
            return reply(0, "设置成功");
        });
        s.on("Api/Passport/delCarModelHistotry", r -> {
            r.user().cars.remove(byId(r.user().cars, "id", r.l("id")));
            return reply(0, "删除成功");
        });
    }

    private static void addresses(ShopServer s, ShopState st) {
        s.on("Api/Passport/UserAllAddress", r -> ok("", r.user().addresses));
        s.on("Api/Passport/UserAddress", r -> ok(byId(r.user().addresses, "id", r.l("id"))));
        s.on("Api/Passport/NewAddress", r -> {
            saveAddress(st, r);
            return ok("保存成功", List.of(obj("key", "", "value", "")));
        });
        s.on("Api/Passport/AddAddresss", r -> ok("保存成功", List.of(saveAddress(st, r))));
        s.on("Api/Passport/SetDefaultAddress", r -> {
            setDefault(r.user(), byId(r.user().addresses, "id", r.l("id")));
            return ok("设置成功", List.of(obj("key", "", "value", "")));
        });
        s.on("Api/Passport/DelAddress", r -> {
            List<JSONObject> list = r.user().addresses;
            JSONObject a = byId(list, "id", r.l("id"));
            list.remove(a);
            if (a.getIntValue("isdefault") == 1 && !list.isEmpty()) {
                setDefault(r.user(), list.get(0));
            }
            return ok("删除成功", List.of(obj("key", "", "value", "")));
        });
    }

    private static JSONObject saveAddress(ShopState st, Req r) {
        ShopState.User user = r.user();
        for (String key : new String[]{"receiver", "mobile", "detailadd", "tsheng"}) {
            if (r.s(key).isEmpty()) {
                throw new Fail(1, "请填写完整的收货信息");
            }
        }
        JSONObject a = r.l("id") == 0 ? obj("id", (int) st.nextId(), "userid", user.id(), "adddateime", ShopState.now())
                : byId(user.addresses, "id", r.l("id"));
        a.fluentPut("userrealname", r.s("receiver")).fluentPut("mobile", r.s("mobile")).fluentPut("phone", r.s("mobile"))
                .fluentPut("provinceid", r.i("tshengid")).fluentPut("provincename", r.s("tsheng"))
                .fluentPut("cityid", r.i("tshiid")).fluentPut("cityname", r.s("tshi"))
                .fluentPut("areaid", r.i("tquid")).fluentPut("areaname", r.s("tqu"))
                .fluentPut("addressinfo", r.s("detailadd")).putIfAbsent("isdefault", 0);
        if (!user.addresses.contains(a)) {
            user.addresses.add(a);
        }
        if (r.i("isdefault") == 1 || user.addresses.size() == 1) {
            setDefault(user, a);
        }
        return a;
    }

    private static void setDefault(ShopState.User user, JSONObject address) {
        for (JSONObject a : user.addresses) {
            a.put("isdefault", a == address ? 1 : 0);
        }
    }

    private static void invoices(ShopServer s, ShopState st) {
        s.on("Api/Passport/GetVIstatus", r -> {
            ShopState.User user = r.user();
            JSONObject company = user.invoices.get(0), vat = user.invoices.get(1);
            return ok("", List.of(
                    obj("id", 1, "typeid", 0, "name", "个人", "status", 1, "statusdesc", ""),
                    obj("id", 2, "typeid", 1, "name", company == null ? "单位" : company.getString("companyname"),
                            "status", company == null ? 0 : 1, "statusdesc", company == null ? "未填写发票信息" : ""),
                    obj("id", 3, "typeid", 2, "name", "增值税专用发票", "status", vat == null ? 0 : 1,
                            "statusdesc", vat == null ? "未填写增票资质" : "")));
        });
        s.on("Api/Passport/GetVatinvoiceByUserId", r -> {
            JSONObject invoice = r.user().invoices.get(r.i("type"));
            return ok("", invoice == null ? List.of() : List.of(invoice));
        });
        s.on("Api/Passport/SaveInvoice", r -> {
            ShopState.User user = r.user();
            int type = r.i("type");
            for (String key : type == 0 ? new String[]{"companyname", "ticketname", "ticketmobile"}
                    : new String[]{"companyname", "ticketname", "ticketmobile", "taxpayerimage", "businesslicenseimg", "invoiceinfofoimg"}) {
                if (r.s(key).isEmpty()) {
                    throw new Fail(1, "保存失败,请填写完整");
                }
            }
            JSONObject invoice = user.invoices.computeIfAbsent(type, t -> obj("id", (int) st.nextId(), "userid", user.id()));
            for (String key : new String[]{"companyname", "ticketname", "ticketmobile", "ticketAddressinfo",
                    "taxpayerimage", "businesslicenseimg", "invoiceinfofoimg"}) {
                invoice.put(key, r.s(key));
            }
            for (String key : new String[]{"ticketprovinceid", "ticketcityid", "ticketareaid"}) {
                invoice.put(key, r.i(key));
            }
            invoice.put("provincename", place(st, r.i("ticketprovinceid"), r.i("ticketcityid"), r.i("ticketareaid")));
            invoice.put("isauditing", type == 1 ? 1 : 0);
            return reply(0, "保存成功");
        });
    }

    /** "province city area" names for the ids, from the seed's city tree. */
    private static String place(ShopState st, int province, int city, int area) {
        StringBuilder names = new StringBuilder();
        List<JSONObject> level = st.list("provinces");
        for (int id : new int[]{province, city, area}) {
            JSONObject hit = byIdOrNull(level, "id", id);
            if (hit == null) {
                break;
            }
            names.append(names.length() == 0 ? "" : " ").append(hit.getString("name"));
            level = hit.getJSONArray("childcity").toJavaList(JSONObject.class);
        }
        return names.toString();
    }

    /** The chat operator for an inquiry or an order of the user. */
    private static JSONObject service(ShopState st, Req r, List<JSONObject> owned, String key) {
        byId(owned, key, r.l("id"));
        return ok(obj("key", "opid", "value", st.seed.getString("serviceopid")));
    }

    /** {tokenvalue, tokeninfo}: what Login, Reg and GetUserInfo answer. */
    static JSONObject session(ShopState st, ShopState.User user, String token) {
        return obj("tokenvalue", token, "tokeninfo", user.info);
    }

    private static ShopState.User inviter(ShopState st, String code) {
        for (ShopState.User u : st.users.values()) {
            if (!code.isEmpty() && code.equals(u.info.getString("invitecode"))) {
                return u;
            }
        }
        return null;
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1, "请输入正确的手机号码");
        }
        return phone;
    }

    private static String password(String pass) {
        if (!pass.matches("[a-zA-Z0-9]{6,20}")) {
            throw new Fail(1, "密码须为6-20位字母或数字");
        }
        return pass;
    }

    /** The entry whose key equals id, failing with "not found". */
    static JSONObject byId(List<JSONObject> list, String key, long id) {
        JSONObject hit = byIdOrNull(list, key, id);
        if (hit == null) {
            throw new Fail(1, "记录不存在");
        }
        return hit;
    }

    static JSONObject byIdOrNull(List<JSONObject> list, String key, long id) {
        for (JSONObject o : list) {
            if ((long) Req.num(o.get(key)) == id) {
                return o;
            }
        }
        return null;
    }
}
