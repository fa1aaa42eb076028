package com.torvero.yst.asyncHttp;

import android.os.Handler;
import android.os.Looper;

import com.caldevik.bp.utils.ServerSetting;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步HTTP客户端: 在后台线程提交(有文件时为multipart), 结果回到主线程
 */
public class AsyncHttpClient {
	private static final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS).build();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void post(final String url, final RequestParams params, final ResponseHandler responseHandler) {
		new Thread() {
			@Override
			public void run() {
				try {
					final RequestBody body = buildBody(params);
					Response response = client
							.newCall(new Request.Builder().url(ServerSetting.rewrite(url)).post(body).build()).execute();
					final int code = response.code();
					final byte[] bytes = response.body().bytes();
					final Header[] headers = new Header[response.headers().size()];
					for (int i = 0; i < headers.length; i++)
						headers[i] = new BasicHeader(response.headers().name(i), response.headers().value(i));
					response.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (code >= 200 && code < 300) {
								if (responseHandler instanceof AsyncHttpResponseHandler) {
									int len = (int) contentLength(body);
									((AsyncHttpResponseHandler) responseHandler).onProgress(len, len);
								}
								responseHandler.onSuccess(code, headers, bytes);
							} else {
								responseHandler.onFailure(code, headers, bytes, new Exception("HTTP " + code));
							}
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							responseHandler.onFailure(0, null, null, e);
						}
					});
				}
			}
		}.start();
	}

	private static long contentLength(RequestBody body) {
		try {
			return body.contentLength();
		} catch (Exception e) {
			return 0;
		}
	}

	private static RequestBody buildBody(RequestParams params) {
		if (params.files.isEmpty()) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> e : params.params.entrySet())
				form.add(e.getKey(), e.getValue());
			return form.build();
		}
		MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> e : params.params.entrySet())
			multipart.addFormDataPart(e.getKey(), e.getValue());
		for (Map.Entry<String, File> e : params.files.entrySet())
			multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
		return multipart.build();
	}
}
