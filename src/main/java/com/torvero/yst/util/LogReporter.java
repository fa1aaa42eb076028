/*
 * Reports errors as an HTTP GET request through HttpUtil, with a URL-encoded project name, type
 * and message. postMsg defers the send to a new thread after a 3-second sleep, while postMsgSync
 * sends on the caller's thread. A failed send sets sendFailed, and postMsg then drops reports
 * while RunOnceChecker shows a recent timestamp under the "recentHasErrorForLog" key.
 */
package com.torvero.yst.util;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;

import java.net.URLEncoder;

/**
 * 错误日志上报
 */
public class LogReporter {

	public static final String PROJECT_NAME = "youke";
	private static boolean sendFailed;
	private static boolean debug = false;

	public static void postMsg(final Context context, final String type, final String msg) {
		// After a failure, the first call finds no recent record, so hasRecentError records the
		// current time and the send goes ahead; if that send also fails, later calls inside the
		// window return here.
		if (sendFailed && hasRecentError(context))
			return;

		sendFailed = false;
		try {
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(3 * 1000);
					} catch (InterruptedException e) {
					}
					LogReporter.postMsgSync(type, msg);
				}

			}.start();

		} catch (Exception e) {
			if (debug)
				e.printStackTrace();
			postMsgSync(type, msg);
		}
	}

	/**
	 * 是否近期有报错,有报错不再重复调用
	 */
	private static boolean hasRecentError(Context context) {
		if(context == null)
			return false;
		// The value 10*60 is passed as minutes, and justHasRunMin multiplies it by 60 again,
		// giving a window of 36000 seconds.
		return RunOnceChecker.justHasRunMin(context, "recentHasErrorForLog", 10*60);
	}

	public static void postMsgSync(String type, String msg) {
		try {
			// Silences HttpUtil logging for this request and sets it back to SdkConfig.debugMode
			// once the request succeeds.
			HttpUtil.debug = false;
			String url = "http://203.0.113.10/log_system/log?" + "projectName=" + encode(PROJECT_NAME) +
					"&projectType=" + encode(type) + 
					"&url=" + encode("5.0.0_" + msg) ;
			HttpUtil.getResultStr(url);
			if (debug)
				System.out.println("提交错误日志到后台了。");
			HttpUtil.debug = SdkConfig.debugMode;
		} catch (Exception e) {
			if (debug)
				Logger.error("_________post to log system error!" + e);
			if (debug)
				e.printStackTrace();
			sendFailed = true;
		}
	}

	public static String encode(String value) {
		// A null value becomes an empty string; if encoding fails, the raw value is kept.
		if (value == null) {
			value = "";
		} else {
			try {
				value = URLEncoder.encode(value, "UTF-8");
			} catch (Exception e) {
			}
		}
		return value;
	}

}
