/*
 * Reads a manifest meta-data value for the application, an activity, a service or a broadcast
 * receiver, and returns it as a string. Each method asks PackageManager for that component's info
 * with GET_META_DATA, then looks the key up in its metaData bundle. The component methods return a
 * String value unchanged and otherwise render the key's int value as decimal text. A package or
 * component that cannot be found raises NameNotFoundException to the caller.
 */
package com.torvero.yst.app.crash;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.torvero.yst.util.Logger;

public class ApiKeyReader {
	/** 获取ApiKey |application */
	public static String getApiKey_app(Context mContext, String name) throws PackageManager.NameNotFoundException {
		String msg = "";
		ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
		try {
			// getString falls back to "" for an absent key, and the result is trimmed; if metaData
			// itself is null, the exception is logged and "" is returned.
			msg += appInfo.metaData.getString(name, "");
			msg = msg.trim();
		} catch (Exception e) {
			Logger.error(e);
			msg = "";
		}
		return msg;
	}

	/** 获取ApiKey |Activity */
	public static String getApiKey_act(Activity mContext, String name) throws PackageManager.NameNotFoundException {
		String msg = "";
		ActivityInfo actInfo = mContext.getPackageManager().getActivityInfo(mContext.getComponentName(), PackageManager.GET_META_DATA);
		try {
			// Numeric manifest values arrive as ints, so non-String values are read with getInt,
			// which gives 0 for an absent key; a missing key therefore yields "0".
			Object value = actInfo.metaData.get(name);
			if (value instanceof String)
				msg = (String) value;
			else
				msg += actInfo.metaData.getInt(name);
		} catch (Exception e) {
			msg = actInfo.metaData.getString(name);
		}
		return msg;
	}
	
	/** 获取ApiKey |Service */
	@SuppressWarnings("rawtypes")
	public static String getApiKey_service(Context mContext, String name, Class mclass) throws PackageManager.NameNotFoundException {
		String msg = "";
		// The component name is built from the context's package and the given class.
		ComponentName cn=new ComponentName(mContext, mclass);
		ServiceInfo serInfo = mContext.getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);
		try {
			Object value = serInfo.metaData.get(name);
			if (value instanceof String)
				msg = (String) value;
			else
				msg += serInfo.metaData.getInt(name);
		} catch (Exception e) {
			msg = serInfo.metaData.getString(name);
		}
		return msg;
	}
	

	/** 获取ApiKey |Receive */
	@SuppressWarnings("rawtypes")
	public static String getApiKey_receive(Context mContext, String key, Intent intent,Class mclass, String ACTION) throws PackageManager.NameNotFoundException {
		String msg = "";
		// Returns "" without any package lookup unless the intent's action matches ACTION;
		// TextUtils.equals counts two nulls as equal.
		if(!TextUtils.equals(ACTION, intent.getAction()))
			return msg;
		ComponentName cn=new ComponentName(mContext, mclass);
		ActivityInfo info = mContext.getPackageManager().getReceiverInfo(cn, PackageManager.GET_META_DATA);
		try {
			Object value = info.metaData.get(key);
			if (value instanceof String)
				msg = (String) value;
			else
				msg += info.metaData.getInt(key);
		} catch (Exception e) {
			msg = info.metaData.getString(key);
		}
		return msg;
	}
}
