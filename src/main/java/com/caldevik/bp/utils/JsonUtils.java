/*
 * Thin wrappers over fastjson. Both parsers log any failure under one tag and return null, so
 * callers must check for null rather than catch. toJson is passed through without catching.
 */
package com.caldevik.bp.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON through fastjson. Parsing returns null for empty or bad input.
 */
public class JsonUtils {
    private static final String TAG = "JsonUtils";

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            return null;
        }
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            // Null, not an empty list, so callers that iterate the result need a check.
            return null;
        }
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
