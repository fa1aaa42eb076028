/*
 * HashMap whose toString renders the map as JSON through JsonUtils, and whose put returns the map
 * itself instead of the previous value, so calls chain as map.put("a", 1).put("b", 2).
 */
package com.caldevik.bp.utils;

import java.io.Serializable;
import java.util.HashMap;

public class NJsonMap extends HashMap<String, Object> implements Serializable {
    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

    @Override
    public NJsonMap put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
