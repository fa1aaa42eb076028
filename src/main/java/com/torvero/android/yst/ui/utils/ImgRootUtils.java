/*
 * Returns the absolute path of a fixed-name image folder under SdkConfig's SD card path, creating
 * the folder and its parents first when it does not exist.
 */
package com.torvero.android.yst.ui.utils;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;

import java.io.File;

public class ImgRootUtils {
	private static final String folderName = "有客";

	public static String getImgRoot(Context context){
		String sdcard=SdkConfig.getSDCardPath(context);
		File file=new File(sdcard+File.separator+ImgRootUtils.folderName);
		if (!file.exists()) {
			file.mkdirs();// 创建目录
		}
		return file.getAbsolutePath();
	}
	
}
