package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/** Stand-in for okhttputils' Callback: parses the response off the main thread, reports on it. */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
