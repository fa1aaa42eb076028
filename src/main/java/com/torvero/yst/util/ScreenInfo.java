/*
 * Reads the pixel width, pixel height and density from the DisplayMetrics obtained when
 * getInstance built the object.
 */
package com.torvero.yst.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfo {
	private final DisplayMetrics metrics;

	private ScreenInfo(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public static ScreenInfo getInstance(Context context) {
		return new ScreenInfo(context);
	}

	public int getWidth() {
		return metrics.widthPixels;
	}

	public int getHeight() {
		return metrics.heightPixels;
	}

	public float getDensity() {
		return metrics.density;
	}
}
