/*
 * Returns the display width in pixels, read from the context's resources on each call.
 */
package com.torvero.yst.util;

import android.content.Context;

public class ScreenUtil {
	private final Context context;

	private ScreenUtil(Context context) {
		this.context = context;
	}

	public static ScreenUtil getInstance(Context context) {
		return new ScreenUtil(context);
	}

	public int getWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
