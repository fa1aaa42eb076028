/*
 * Static helpers over org.json that parse a string into an object or an array, read one key, or
 * test whether a key holds a usable value. Each parse throws JSONException on malformed text.
 */
package com.torvero.android.yst.ui.httpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static Object getJsonValue(String jsonStr, String key) throws JSONException {
        JSONObject json = getJSONObject(jsonStr);
        // opt returns null when the key is absent instead of throwing.
        return json.opt(key);
    }

    public static JSONArray getJsonArray(String jsonStr) throws JSONException {
        return new JSONArray(jsonStr);
    }

    public static JSONObject getJSONObject(String jsonStr) throws JSONException {
        return new JSONObject(jsonStr);
    }
    
    public static JSONArray getJSONArray(String jsonStr) throws JSONException {
        return new JSONArray(jsonStr);
    }

    public static boolean hasKey(JSONObject jo, String key) throws JSONException {
        // A key counts only when it exists and its string form is not "null" in any case, so both
        // a JSON null and the text "NULL" give false.
        return jo.has(key) && !jo.getString(key).equalsIgnoreCase("null");
    }

}
