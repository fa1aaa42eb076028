/*
 * Holds process-wide SDK settings in static fields: preference keys, broadcast action names,
 * values filled in at startup such as the app key and device hash, debug switches, and storage
 * paths resolved on first use. getProjectPath builds on getSDCardPath, and both keep their result
 * in static fields, so later storage changes are not picked up.
 */
package com.torvero.yst.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdkConfig {

	// ================================================ 区分版本setting====================================
	public static final String VERSION = "5.0.0";

	/**
	 * Manifest meta-data name that YstSdk.loadAppKey reads when no app key has been saved in
	 * preferences.
	 */
	public static final String KEY_APP_KEY_NAME = "zpf_yst_app_key"; // 请使用此值
	public static final String KEY_IN_TIME = "inTime";
	public static final String KEY_USER_NAME = "userName";

	// ================================================ 区分key setting====================================

	public static String appKey;
	public static String uidMd5; // 设备标识与包名的MD5
	public static String loginUser;
	public static String loginPassword;

	public static final String KEY_RUN_IN_BACKGROUND = "xmpp_run_inbackground";

	// ================================================ 写死的广播setting
	// ================================================

	/**
	 * 网络状态
	 */
	public final static String ACTION_NETWORK_STATUS = "com.torvero.yst.NETWORK_STATUS";
	public final static String EXTRA_NETWORK_STATUS_KEY = "com.torvero.yst.NETWORK_STATUS_KEY";

	// ================================================ 写死的调试模式setting
	// ================================================
	public static String projectDirName = ".ichat_sdk";

	public static boolean debugMode = false; // 总开关
	public static boolean debugChat = false; // 对应【聊天】内容是否要打出日志
	public static boolean debugNetwork = false; // 对应【网络】内容是否要打出日志
	public static boolean debugXmpp = false;

	// ================================================ 写死的调试模式setting
	// ================================================
	public static String apiUrl = "http://kfapi.example/mobileapi.php";

	/**
	 * Cache for getSDCardPath; once non-null it is returned as is, even if storage is later
	 * mounted or removed.
	 */
	public static String sdCardPath = null;

	private static String projectPath = null;

	public static void setDebugXmpp(boolean v) {
		SdkConfig.debugXmpp = v;
	}

	public static boolean getDebugXmpp() {
		return SdkConfig.debugXmpp;
	}

	/**
	 * Resolves the storage root only once: external storage when it is mounted, otherwise the
	 * app's internal files directory, and stores the result in sdCardPath.
	 */
	public static String getSDCardPath(Context context) {
		if (SdkConfig.sdCardPath != null) {
			return SdkConfig.sdCardPath;

		} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			SdkConfig.sdCardPath = path.toString();
			return SdkConfig.sdCardPath;
		} else {
			SdkConfig.sdCardPath = context.getFilesDir().toString();
			return SdkConfig.sdCardPath;
		}
	}

	/**
	 * 获取项目根目录
	 */
	public static String getProjectPath(Context context) {
		// projectPath is reused only when both caches are set; otherwise it is rebuilt as storage
		// root plus projectDirName, e.g. root /storage/x gives /storage/x/.ichat_sdk, and the
		// directory is created if it is missing.
		if (sdCardPath != null && SdkConfig.projectPath != null) {
			return SdkConfig.projectPath;
		} else {
			SdkConfig.projectPath = SdkConfig.getSDCardPath(context) + File.separator + projectDirName;
			File path = new File(SdkConfig.projectPath);
			if (!path.exists()) {
				path.mkdirs();
			}
			return SdkConfig.projectPath;
		}

	}

}
