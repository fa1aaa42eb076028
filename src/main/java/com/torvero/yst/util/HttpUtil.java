/*
 * Blocking HTTP calls on HttpURLConnection. post encodes a map as a UTF-8 form body and sends it,
 * and getResultStr issues a GET. Both go through open, which passes the URL to
 * ServerSetting.rewrite and sets 15-second timeouts, then through read, which returns the body as
 * UTF-8 text. Any status other than 200 becomes an exception, and the connection is disconnected
 * after reading or when the write fails.
 */
package com.torvero.yst.util;

import com.caldevik.bp.utils.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求: 表单POST与GET, 返回响应文本
 */
public class HttpUtil {
	/**
	 * When true, each target URL is logged before connecting.
	 */
	public static boolean debug = false;
	private static final int TIMEOUT = 15000;

	public static String post(String url, Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0)
				body.append('&');
			// Null values become empty strings; key "a b" with value "c&d" encodes as a+b=c%26d.
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		return post(url, body.toString());
	}

	/** 提交已编码的表单内容 */
	public static String post(String url, String body) throws Exception {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = null;
		try {
			out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			// The stream is closed and the connection dropped before the exception is rethrown.
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
			conn.disconnect();
			throw e;
		}
		return read(conn);
	}

	public static String getResultStr(String url) throws Exception {
		return read(open(url));
	}

	private static HttpURLConnection open(String url) throws Exception {
		String target = ServerSetting.rewrite(url);
		if (debug)
			Logger.debug("http>>" + target);
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		try {
			int code = conn.getResponseCode();
			// Any code other than 200, including other 2xx codes, throws "HTTP <code>" without
			// reading the body; the finally block still disconnects.
			if (code != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + code);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
