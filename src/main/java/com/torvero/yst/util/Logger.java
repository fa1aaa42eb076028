/*
 * Wraps android.util.Log with the tag SdkConfig.projectDirName, and gives each level its own
 * switch: debug follows debugMode, info follows debugChat, and both error overloads follow
 * debugNetwork. Null messages are dropped.
 */
package com.torvero.yst.util;

import android.util.Log;

import com.torvero.yst.config.SdkConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

	public static void debug(String msg) {
		if (msg != null && SdkConfig.debugMode) {
			Log.d(SdkConfig.projectDirName, msg);
		}
	}

	public static void info(String msg) {
		if (msg != null && SdkConfig.debugChat) {
			Log.i(SdkConfig.projectDirName, msg);
		}
	}

	public static void error(String msg) {
		if (msg != null && SdkConfig.debugNetwork) {
			Log.e(SdkConfig.projectDirName, msg);
		}
	}

	public static void error(Exception e) {
		if (e != null && SdkConfig.debugNetwork) {
			StringWriter sw = new StringWriter();
			// Renders the full stack trace to a string so that it goes through the same gated
			// error(String) path.
			e.printStackTrace(new PrintWriter(sw)); // 将出错的栈信息输出到printWriter中
			String msg = sw.toString();

			error(msg);
		}
	}
}
