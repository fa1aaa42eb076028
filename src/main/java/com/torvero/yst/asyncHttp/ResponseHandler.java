/*
 * Receives the result of one AsyncHttpClient post on the main thread. When the request fails with
 * an exception, statusCode is 0 and headers and body are null.
 */
package com.torvero.yst.asyncHttp;

import org.apache.http.Header;

/**
 * HTTP请求结果回调, 在主线程调用
 */
public abstract class ResponseHandler {

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
