package com.caldevik.bp.utils;

import android.util.Log;

/**
 * Log helpers: i takes a message, or a format with its arguments (arguments without a place in
 * the message are appended).
 */
public class LogUtils {

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        if (msg != null && msg.contains("%")) {
            return String.format(msg, args);
        }
        StringBuilder builder = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            builder.append(' ').append(arg);
        }
        return builder.toString();
    }
}
