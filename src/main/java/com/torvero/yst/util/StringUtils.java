/*
 * Treats null, whitespace-only text and the exact text "null" as empty.
 */
package com.torvero.yst.util;

public class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0 || "null".equals(value);
	}
}
