package com.caldevik.bp.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Builds a request's arguments as one JSON object, in the order they are put.
 */
public class RequestParams {
    private final JSONObject json = new JSONObject(true);

    public RequestParams put(String key, Object value) {
        json.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return json.toJSONString();
    }
}
