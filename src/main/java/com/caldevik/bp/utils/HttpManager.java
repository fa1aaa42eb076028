package com.caldevik.bp.utils;

/**
 * HTTP calls; the same client as HttpUtils.
 */
public class HttpManager extends HttpUtils {

    public abstract static class ResultCallback extends HttpUtils.StringCallback {
    }
}
