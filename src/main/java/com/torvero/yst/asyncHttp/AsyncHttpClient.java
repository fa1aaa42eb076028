/*
 * Each post runs on a new thread. The params are encoded into a byte array and sent as a
 * fixed-length POST, and the response body and headers are read whole. The outcome is posted to
 * the main looper, so responseHandler runs on the main thread. A 2xx status goes to onSuccess and
 * other statuses go to onFailure with an "HTTP" exception. A thrown exception goes to onFailure
 * with status 0 and null headers and body.
 */
package com.torvero.yst.asyncHttp;

import android.os.Handler;
import android.os.Looper;

import com.caldevik.bp.utils.ServerSetting;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 异步HTTP客户端: 在后台线程提交表单(有文件时为multipart/form-data), 结果回到主线程
 */
public class AsyncHttpClient {
	/**
	 * Multipart separator; it must not appear inside any field value or file, because the body is
	 * split into parts on it.
	 */
	private static final String BOUNDARY = "----yst-form-boundary-7d4a";
	/**
	 * Bound to the main looper whatever thread calls post.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void post(final String url, final RequestParams params, final ResponseHandler responseHandler) {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// The body is built first so its length is known for fixed-length streaming,
					// and a file read error fails before any connection is opened.
					byte[] body = buildBody(params);
					conn = (HttpURLConnection) new URL(ServerSetting.rewrite(url)).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(60000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", params.files.isEmpty()
							? "application/x-www-form-urlencoded; charset=UTF-8" : "multipart/form-data; boundary=" + BOUNDARY);
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					final int code = conn.getResponseCode();
					// A status of 400 or above reads the error stream, which may be null; a null
					// stream gives an empty body.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					final byte[] bytes = in == null ? new byte[0] : readAll(in);
					List<Header> list = new ArrayList<Header>();
					// getHeaderFields lists the status line under a null key, which is skipped;
					// each value of a repeated header becomes its own Header.
					for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet())
						if (e.getKey() != null)
							for (String value : e.getValue())
								list.add(new BasicHeader(e.getKey(), value));
					final Header[] headers = list.toArray(new Header[0]);
					final int length = body.length;
					conn.disconnect();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (code >= 200 && code < 300) {
								// Progress is reported once, as complete, just before onSuccess; a
								// 2048-byte body gives onProgress(2048, 2048).
								if (responseHandler instanceof AsyncHttpResponseHandler)
									((AsyncHttpResponseHandler) responseHandler).onProgress(length, length);
								responseHandler.onSuccess(code, headers, bytes);
							} else {
								responseHandler.onFailure(code, headers, bytes, new Exception("HTTP " + code));
							}
						}
					});
				} catch (final Exception e) {
					if (conn != null)
						conn.disconnect();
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

	/**
	 * Without files, the body is URL-encoded pairs joined by '&' in insertion order: a="x y" and
	 * b="1" give a=x+y&b=1. With files, each text field and then each file becomes its own part,
	 * and the closing boundary with two trailing dashes ends the body.
	 */
	private static byte[] buildBody(RequestParams params) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (params.files.isEmpty()) {
			for (Map.Entry<String, String> e : params.params.entrySet())
				out.write(((out.size() > 0 ? "&" : "") + URLEncoder.encode(e.getKey(), "UTF-8") + "="
						+ URLEncoder.encode(e.getValue(), "UTF-8")).getBytes("UTF-8"));
			return out.toByteArray();
		}
		for (Map.Entry<String, String> e : params.params.entrySet())
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
					+ e.getValue() + "\r\n").getBytes("UTF-8"));
		for (Map.Entry<String, File> e : params.files.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(readAll(new FileInputStream(e.getValue())));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Loops until read signals the end of the stream, then closes the stream it was given.
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}
}
