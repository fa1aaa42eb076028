/*
 * Rescales Bitmaps toward a 960x640 target with one uniform factor, so the aspect ratio is kept.
 * scaleToLimit brings the short and long sides to 640 and 960 in the image's own orientation,
 * while scaleToPixelArea only shrinks, capping the pixel count at 960 times 640. Both build the
 * result with Bitmap.createBitmap and a Matrix, and recycle the source once a new bitmap replaces
 * it.
 */
package com.gardanex.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

/**
 * 图片缩放类
 *
 */
public final class ImageScaler {

	// 图片缩放的目标像素范围
	private static int LONG_SIDE = 960;
	private static int SHORT_SIDE = 640;
	/**
	 * The SMALL pair is not a target: scaleToLimit uses it only as the floor below which it
	 * returns null.
	 */
	private static int SMALL_LONG_SIDE = 854;
	private static int SMALL_SHORT_SIDE = 480;

	/**
	 * 将图片缩放到限定的宽度和高度范围内，图片过小时返回null
	 *
	 * @param bitmap
	 * @return
	 */
	public static Bitmap scaleToLimit(Bitmap bitmap) {
		// Returns null, without recycling the input, when both sides fall below 854x480 in the
		// image's orientation. Otherwise a scaled copy is returned and the input is recycled, unless
		// the input itself comes back because no scaling was needed. This
		// can enlarge as well as shrink.
		Bitmap bitmapZoom = null;
		float srcWidth = bitmap.getWidth();
		float srcHeigth = bitmap.getHeight();
		Log.i("PicConvert", "the source size:" + srcWidth + "*" + srcHeigth);
		if (srcHeigth > srcWidth) {
			if (srcWidth < SHORT_SIDE || srcHeigth < LONG_SIDE) {
				if (srcWidth < SMALL_SHORT_SIDE && srcHeigth < SMALL_LONG_SIDE) {
					return bitmapZoom;
				} else {
					float scaleShort = (float) SHORT_SIDE / srcWidth;
					float scaleLong = (float) LONG_SIDE / srcHeigth;
					// Taking the larger factor brings both sides to at least their targets:
					// 500x900 gives 640/500=1.28 and 960/900≈1.07, so the scale is 1.28 and the
					// result is 640x1152.
					float scale = scaleShort > scaleLong ? scaleShort : scaleLong;
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					bitmapZoom = Bitmap.createBitmap(bitmap, 0, 0, (int) srcWidth, (int) srcHeigth, matrix, true);
				}
			} else {
				float scaleShort = (float) SHORT_SIDE / srcWidth;
				float scaleLong = (float) LONG_SIDE / srcHeigth;
				float scale = scaleShort > scaleLong ? scaleShort : scaleLong;
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				bitmapZoom = Bitmap.createBitmap(bitmap, 0, 0, (int) srcWidth, (int) srcHeigth, matrix, true);
			}
		} else {
			if (srcWidth < LONG_SIDE || srcHeigth < SHORT_SIDE) {
				// Both sides must fall under the small limits for rejection. 800x700 passes
				// because 700 is not below 480, then scales by max(640/700, 960/800)=1.2 to
				// 960x840.
				if (srcWidth < SMALL_LONG_SIDE && srcHeigth < SMALL_SHORT_SIDE) {
					return bitmapZoom;
				} else {
					float scaleShort = (float) SHORT_SIDE / srcHeigth;
					float scaleLong = (float) LONG_SIDE / srcWidth;
					float scale = scaleShort > scaleLong ? scaleShort : scaleLong;
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					bitmapZoom = Bitmap.createBitmap(bitmap, 0, 0, (int) srcWidth, (int) srcHeigth, matrix, true);
				}
			} else {
				float scaleShort = (float) SHORT_SIDE / srcHeigth;
				float scaleLong = (float) LONG_SIDE / srcWidth;
				float scale = scaleShort > scaleLong ? scaleShort : scaleLong;
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				bitmapZoom = Bitmap.createBitmap(bitmap, 0, 0, (int) srcWidth, (int) srcHeigth, matrix, true);
			}
		}
		if(bitmapZoom != bitmap && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		return bitmapZoom;
	}

	/**
	 * 将图片缩放到限定的总面积范围内
	 *
	 * @param bitmap
	 * @return
	 */
	public static Bitmap scaleToPixelArea(Bitmap bitmap) {
		float srcWidth = bitmap.getWidth();
		float srcHeigth = bitmap.getHeight();
		Log.i("PicConvert", "the source size:" + srcWidth + "*" + srcHeigth);
		float srcArea = srcWidth * srcHeigth;
		float limitArea = LONG_SIDE * SHORT_SIDE;
		// Images at or under the limit skip scaling and are not recycled, so the caller gets its
		// own bitmap back.
		if (srcArea > limitArea) {
			// Example: 4000x3000 is 12,000,000 pixels against 614,400, so the scale is
			// sqrt(0.0512)≈0.226 and the result is about 905x679.
			float scale = (float) Math.sqrt(limitArea / srcArea);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap bitmapZoom = Bitmap.createBitmap(bitmap, 0, 0, (int) srcWidth, (int) srcHeigth, matrix, true);
			if(!bitmap.isRecycled()){
				bitmap.recycle();
			}
			bitmap = bitmapZoom;
		}
		Log.i("PicConvert", "the source size:" + bitmap.getWidth() + "*" + bitmap.getHeight());
		return bitmap;
	}
}
