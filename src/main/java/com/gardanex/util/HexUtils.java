/*
 * Turns a byte array into a lowercase hex string.
 */
package com.gardanex.util;

/**
 * 十六进制工具类
 *
 */
public final class HexUtils {

	/** 每个字节两位小写十六进制，如 {0x0a, 0xff} 得 "0aff" */
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask turns -1 into 255, so it prints ff rather than ffffffff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
