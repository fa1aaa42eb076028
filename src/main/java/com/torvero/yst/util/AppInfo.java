/*
 * Reads this app's own PackageInfo from the PackageManager to return its version name, version
 * code and package name. The two name lookups return an empty string for a null context, a missing
 * manager or info, or any exception, while the version code falls back to 1 when the lookup fails.
 */
package com.torvero.yst.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
	/**
	 * 获取版本名称
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		if (context == null) {
			return versionName;
		}
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			if (pm == null) {
				return versionName;
			}

			// Flag 0 asks for the basic package info with no optional sections.
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (pi == null) {
				return versionName;
			}

			versionName = pi.versionName;
			// A null or empty versionName is turned into "", so this method never returns null.
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取版本号
	 *
	 * @param context
	 * @return
	 */
	public static int getAppVersionCode(Context context) {
		// There is no null guard on context here; a null context throws inside the try and the
		// default 1 is returned.
		int version = 1;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取安装包名称
	 */
	public static String getPackageName(Context context) {
		String apkName = "";
		if (context == null) {
			return apkName;
		}
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			if (pm == null) {
				return apkName;
			}

			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (pi == null) {
				return apkName;
			}

			apkName = pi.packageName;
			// As with the version name, a null or empty result becomes "".
			if (apkName == null || apkName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apkName;
	}
}
