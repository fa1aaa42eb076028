/*
 * Bitmap helpers on a shared, stateless instance. One wraps a bitmap as a Drawable. The others
 * draw the bitmap through a clamped BitmapShader into a new ARGB_8888 bitmap, clipped to a rounded
 * rectangle.
 */
package com.torvero.yst.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtil {
	private static final BitmapUtil instance = new BitmapUtil();

	public static BitmapUtil getInstance() {
		return instance;
	}

	public Drawable bitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public Bitmap toRoundCorner(Bitmap bitmap, int radius) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// Pixels outside the rounded rectangle stay transparent in the new bitmap, and the source
		// bitmap is not drawn on.
		new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return out;
	}

	public Bitmap toCircle(Bitmap bitmap) {
		// The radius is half the shorter side: 200x100 gives 50. That is a full circle only for
		// square input and a capsule shape otherwise.
		return toRoundCorner(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2);
	}
}
