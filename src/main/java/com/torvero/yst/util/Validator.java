/*
 * Regex checks on trimmed input; null is never valid.
 */
package com.torvero.yst.util;

import java.util.regex.Pattern;

public class Validator {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Allows 5 to 20 characters of digits, plus, hyphen or whitespace; 12345 matches, 1234 is too
	 * short.
	 */
	private static final Pattern PHONE_OR_NUMBER = Pattern.compile("^[0-9+\\-\\s]{5,20}$");

	public static boolean isEmail(String value) {
		return value != null && EMAIL.matcher(value.trim()).matches();
	}

	/** 手机号或电话号码 */
	public static boolean isPhoneOrNumber(String value) {
		return value != null && PHONE_OR_NUMBER.matcher(value.trim()).matches();
	}
}
