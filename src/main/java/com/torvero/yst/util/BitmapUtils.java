/*
 * Static decoders for files and resources; one of them cuts the decoded size by a power-of-two
 * sample factor.
 */
package com.torvero.yst.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	public static Bitmap getBitmap(String file) {
		return BitmapFactory.decodeFile(file);
	}

	/** 按宽度缩小后解码 */
	public static Bitmap getBitmap(String file, int width) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Doubles the factor while the halved width stays at or above width. For a 4000-pixel
		// image and width 900 it goes to 2 (2000) and 4 (1000), then stops before 8 (500). A width
		// of 0 or less keeps 1.
		while (width > 0 && opts.outWidth / (opts.inSampleSize * 2) >= width)
			opts.inSampleSize *= 2;
		return BitmapFactory.decodeFile(file, opts);
	}

	public static Bitmap readBitMap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
