/*
 * Device identifiers: getImei returns ANDROID_ID or null on any exception, getMacAddr always
 * returns null, and getGuid returns a random UUID as 32 hex characters without dashes.
 */
package com.torvero.yst.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {

	/** 设备标识; 读不到时为null */
	public static String getImei(Context context) {
		try {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			return null;
		}
	}

	/** 新系统不再提供MAC地址 */
	public static String getMacAddr(Context context) {
		return null;
	}

	public static String getGuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
