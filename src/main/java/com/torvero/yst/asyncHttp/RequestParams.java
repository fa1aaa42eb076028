/*
 * Holds text fields and files in insertion-ordered maps, which AsyncHttpClient reads directly from
 * the same package to build the body.
 */
package com.torvero.yst.asyncHttp;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数: 文本字段与文件
 */
public class RequestParams {
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		// A null key or value is dropped without an error, so it never reaches URL encoding.
		if (key != null && value != null)
			params.put(key, value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		// A missing file fails here rather than during sending; the message is the file's path, or
		// "null" for a null file.
		if (file == null || !file.exists())
			throw new FileNotFoundException("" + file);
		files.put(key, file);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet())
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		for (Map.Entry<String, File> e : files.entrySet())
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append("=FILE");
		return sb.toString();
	}
}
