/*
 * Checks the active network through ConnectivityManager. getInstance builds a new wrapper on each
 * call, and each method asks again at call time.
 */
package com.torvero.yst.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {
	private final ConnectivityManager manager;

	private NetworkUtil(Context context) {
		manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static NetworkUtil getInstance(Context context) {
		return new NetworkUtil(context);
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isWifiConnected() {
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Needs both a connected state and the Wi-Fi type, so a Wi-Fi network still connecting
		// reports false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 3G及以上的移动网络 */
	public boolean isFastMobileNetwork() {
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Unlike the other checks, this one does not test isConnected; it only checks that the
		// active network is mobile.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		int type = info.getSubtype();
		// Excludes the five listed 2G subtypes; every other subtype, unknown included, counts as
		// fast.
		return type != TelephonyManager.NETWORK_TYPE_GPRS && type != TelephonyManager.NETWORK_TYPE_EDGE
				&& type != TelephonyManager.NETWORK_TYPE_CDMA && type != TelephonyManager.NETWORK_TYPE_1xRTT
				&& type != TelephonyManager.NETWORK_TYPE_IDEN;
	}
}
