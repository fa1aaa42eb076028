/*
 * Reads a whole file into memory in 10240-byte chunks and returns the bytes, or null when the path
 * does not exist; read errors propagate as IOException.
 */
package com.gardanex.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件管理类
 *
 */
public final class FileUtils {
	
	public static byte[] readFileBytes(String filePath) throws IOException {
		File file = new File(filePath);
		if (file.exists()) {
			FileInputStream in = new FileInputStream(new File(filePath));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[10240];
			int size = 0;
			while ((size = in.read(buffer)) != -1) {
				out.write(buffer, 0, size);
			}
			in.close();
			return out.toByteArray();
		}
		return null;
	}
}
