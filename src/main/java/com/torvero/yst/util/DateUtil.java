/*
 * Static date helpers. They format and parse with two fixed patterns in the default locale, add
 * days or seconds through Calendar, and measure differences in whole seconds. A new
 * SimpleDateFormat is made on each call, so no formatter is shared between threads.
 */
package com.torvero.yst.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	private static final String DATE = "yyyy-MM-dd", DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	public static Date now() {
		return new Date();
	}

	/** 今天 */
	public static Date date() {
		return new Date();
	}

	public static String formatDate(Date date) {
		return formatDateTime(date, DATE);
	}

	public static String formatDateTime(Date date) {
		return formatDateTime(date, DATE_TIME);
	}

	public static String formatDateTime(Date date, String pattern) {
		// A null date formats to the empty string instead of throwing.
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	public static Date parseDate(String value) throws ParseException {
		return new SimpleDateFormat(DATE, Locale.getDefault()).parse(value);
	}

	/** 日期时间, 只有日期时按日期解析 */
	public static Date parseDateTime(String value) throws ParseException {
		// Tries the full pattern first. A date-only value fails it and is then parsed as midnight
		// of that day; if both parses fail, the second ParseException reaches the caller.
		try {
			return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(value);
		} catch (ParseException e) {
			return parseDate(value);
		}
	}

	public static Date convertLongToDate(long time) {
		return new Date(time);
	}

	public static Date addDate(Date date, int days) {
		return add(date, Calendar.DATE, days);
	}

	public static Date addSecond(Date date, int seconds) {
		return add(date, Calendar.SECOND, seconds);
	}

	public static Date getAfterDateByDays(int days) {
		return addDate(new Date(), days);
	}

	private static Date add(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(field, amount);
		return c.getTime();
	}

	/** date1 - date2 的秒数 */
	public static long getDiffSecond(Date date1, Date date2) {
		// Integer division truncates toward zero, and the result is negative when date1 is
		// earlier; 2500 ms apart gives 2.
		return (date1.getTime() - date2.getTime()) / 1000;
	}
}
