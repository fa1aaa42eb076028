/*
 * Stores and reads string values in the app's default SharedPreferences, using the context held by
 * YstSdk.instance instead of the passed one whenever that instance and its context are set. Both
 * methods are synchronized on the class, so a save and a read through this helper never
 * interleave; errors are logged, and a read falls back to the given default.
 */
package com.torvero.yst.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torvero.yst.config.YstSdk;

/**
 * 文件形式存储。
 * 注意：YstSdk已实例化时优先使用其context
 *
 */
public class XmlPrefs {
	private static final String PREF_NAME = "xml_tools";

	public static synchronized void saveToXml(Context context, String key,
			String value) {
		try {

			if (YstSdk.instance != null && YstSdk.instance.getContext() != null) {
				context = YstSdk.instance.getContext();
			}

			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			if (sp != null) {
				// commit writes synchronously before returning; its boolean result is ignored.
				sp.edit().putString(key, value).commit();
			}
		} catch (Exception e) {
			Logger.error(e);
		}

	}

	public static synchronized String getFromXml(Context context, String key, String defvalue) {

		try {

			if (YstSdk.instance != null && YstSdk.instance.getContext() != null) {
				context = YstSdk.instance.getContext();
			}

			// With no context from YstSdk or the caller, the default is returned without touching
			// preferences.
			if (context != null) {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				if (sharedPreferences != null) {
					// getString also yields defvalue when the key was never saved.
					return sharedPreferences.getString(key, defvalue);
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		return defvalue;
	}
}
