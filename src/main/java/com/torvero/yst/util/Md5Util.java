/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex digits; any failure is
 * rethrown unchecked.
 */
package com.torvero.yst.util;

import java.security.MessageDigest;

public class Md5Util {

	/** 32位小写MD5 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff avoids sign extension, so byte -1 prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
