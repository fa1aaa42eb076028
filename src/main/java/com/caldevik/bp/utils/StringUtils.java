package com.caldevik.bp.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Null-safe conversions of values read from the server, and display helpers.
 */
public class StringUtils {

    /** The text of a value, "" for null. */
    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /** A number from a value, 0 when it is null or not a number. */
    public static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(toString(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(toString(value).trim());
        } catch (NumberFormatException e) {
            return (long) toDouble(value);
        }
    }

    public static int toInt(Object value) {
        return (int) toLong(value);
    }

    /** An amount with two decimals, e.g. 12.50. */
    public static String toMoney(Object value) {
        return String.format(Locale.US, "%.2f", toDouble(value));
    }

    /** The values as a list (a JSON array in request arguments); empty for null. */
    public static List<String> toArray(String[] values) {
        List<String> list = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                list.add(toString(value));
            }
        }
        return list;
    }

    /** A phone number with the middle four digits hidden: 138****5678. */
    public static String toHintMobile(String mobile) {
        String text = toString(mobile);
        return text.length() < 11 ? text : text.substring(0, 3) + "****" + text.substring(7);
    }

    /** At most length characters, with "..." when cut. */
    public static String truncate(String text, int length) {
        text = toString(text);
        return text.length() <= length ? text : text.substring(0, length) + "...";
    }

    /** The brand name followed by its label, if any. */
    public static String toBand(String brandName, String brandLabel) {
        return isEmpty(brandLabel) ? toString(brandName) : toString(brandName) + " " + brandLabel;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    // The server keeps one size of each picture, so every size is the picture's own address.

    public static String toSmallPic(String url) {
        return toString(url);
    }

    public static String toSmall6Pic(String url) {
        return toString(url);
    }

    public static String toBigPic(String url) {
        return toString(url);
    }

    public static String toOriginalPic(String url) {
        return toString(url);
    }
}
