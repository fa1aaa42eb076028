/*
 * Path helpers and a file copier; paths are split on '/' only.
 */
package com.torvero.yst.util;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/** 网络文件在本地的保存路径 */
	public static String getLocalFileName(Context context, String url) {
		// The file name is everything after the URL's last slash, so any query string stays in the
		// name.
		return SdkConfig.getProjectPath(context) + File.separator + getShortName(url);
	}

	public static String getShortName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static String getParentRoot(String path) {
		int i = path.lastIndexOf('/');
		// With no slash the result is the empty string; "a/b/c.png" gives "a/b".
		return i < 0 ? "" : path.substring(0, i);
	}

	public static void copyFile(String from, String to) throws IOException {
		FileInputStream in = new FileInputStream(from);
		FileOutputStream out;
		// If the output can't be opened, the input stream is closed before the exception is
		// rethrown.
		try {
			out = new FileOutputStream(to);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 or 0.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
