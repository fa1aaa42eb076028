package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One API call: its decoded args (an object or an array; keys matched in any case) and its user. */
public class Req {
    final Object args;
    final ShopState state;
    final String token;
    final String base;

    Req(Object args, ShopState state, String token, String base) {
        this.args = args;
        this.state = state;
        this.token = token;
        this.base = base;
    }

    /** The user the Token header belongs to. */
    ShopState.User user() {
        ShopState.User user = state.byToken(token);
        if (user == null) {
            throw new ShopServer.Fail(1, "请先登录");
        }
        return user;
    }

    /** The args as a list of objects: an array's entries (JSON strings parsed), or the one object. */
    List<JSONObject> list() {
        List<JSONObject> list = new ArrayList<>();
        if (args instanceof JSONArray) {
            for (Object o : (JSONArray) args) {
                list.add(o instanceof JSONObject ? (JSONObject) o : JSON.parseObject(String.valueOf(o)));
            }
        } else if (args instanceof JSONObject) {
            list.add((JSONObject) args);
        }
        return list;
    }

    JSONObject o() {
        List<JSONObject> list = list();
        return list.isEmpty() ? new JSONObject() : list.get(0);
    }

    Object get(String key) {
        return get(o(), key);
    }

    static Object get(JSONObject o, String key) {
        if (o.containsKey(key)) {
            return o.get(key);
        }
        for (String k : o.keySet()) {
            if (k.equalsIgnoreCase(key)) {
                return o.get(k);
            }
        }
        return null;
    }

    String s(String key) {
        Object v = get(key);
        return v == null ? "" : String.valueOf(v).trim();
    }

    long l(String key) {
        return (long) d(key);
    }

    int i(String key) {
        return (int) d(key);
    }

    double d(String key) {
        return num(get(key));
    }

    static double num(Object v) {
        try {
            return v == null || String.valueOf(v).isEmpty() ? 0 : Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The page asked for by pageindex (from 1) and pagesize (10 when not given). */
    <T> List<T> page(List<T> all) {
        int size = i("pagesize") > 0 ? i("pagesize") : 10;
        int from = Math.max(i("pageindex"), 1) * size - size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A page, failing with "no more data" past the first page. */
    <T> List<T> pageOrFail(List<T> all) {
        List<T> page = page(all);
        if (page.isEmpty() && i("pageindex") > 1) {
            throw new ShopServer.Fail(1, "没有更多数据了");
        }
        return page;
    }
}
