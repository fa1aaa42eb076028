package com.caldevik.bp.utils;

/**
 * Text response callback of the app's HTTP calls.
 */
public abstract class StringCallback extends com.zhy.http.okhttp.callback.StringCallback {
}
