/*
 * Draws the activity's decor view into a bitmap and writes it, compressed as JPEG at quality 20,
 * to the project path joined with ActivityTips.SCREEN_FILE_NAME. Any error is logged and not
 * rethrown.
 */
package com.torvero.android.yst.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvero.android.yst.ui.tips.ActivityTips;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.Logger;

import java.io.FileOutputStream;

/**
 * 截取当前界面, 存为项目目录下的screen.png(提示框的模糊背景)
 */
public class ScreenShotUtils {

	public static void shotScreenToBmp(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// A view that has not been laid out has zero size, and createBitmap rejects a zero width
		// or height.
		if (view.getWidth() == 0 || view.getHeight() == 0)
			return;
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		try {
			FileOutputStream out = new FileOutputStream(SdkConfig.getProjectPath(activity) + ActivityTips.SCREEN_FILE_NAME);
			bmp.compress(Bitmap.CompressFormat.JPEG, 20, out);
			out.close();
		} catch (Exception e) {
			Logger.error(e);
		}
	}
}
