/*
 * Converts Bitmaps to JPEG bytes and base64 text, and computes a decode subsampling factor from
 * image bounds. Both encodeBitmapData overloads recycle the Bitmap they are given in a finally
 * block, so the caller gives up the bitmap on every path, including failures.
 */
package com.gardanex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap工具类
 *
 */
public class BitmapUtils {

	public static byte[] Bitmap2Bytes(Bitmap bm, int bit) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// bit is passed to compress as the JPEG quality, which must lie within 0 to 100; only the
		// two-argument encode clamps it first.
		bm.compress(Bitmap.CompressFormat.JPEG, bit, baos);
		return baos.toByteArray();
	}	

	/**
	 * 计算图片缩放比例
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int width = options.outWidth;
		final int height = options.outHeight;
		int inSampleSize = 1;
		// The 960 limit always meets the longer side: landscape compares width with reqWidth,
		// portrait compares height with it. Taking the smaller rounded ratio reduces less; for
		// example, 2000x1000 gives ratios 2 and 2, so the result is 2.
		if (width >= height) {
			if (width > reqWidth || height > reqHeight) {
				final int heightRatio = Math.round((float) height / (float) reqHeight);
				final int widthRatio = Math.round((float) width / (float) reqWidth);

				inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			}
		} else {
			if (width > reqHeight || height > reqWidth) {
				final int heightRatio = Math.round((float) height / (float) reqWidth);
				final int widthRatio = Math.round((float) width / (float) reqHeight);

				inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			}
		}
		return inSampleSize;
	}

	public static String encodeBitmapData(Bitmap picBitmap) {
		String imgData = null;
		try {
			int quality = 40;
			byte[] data = Bitmap2Bytes(picBitmap, quality);
			if (data == null) {
				return imgData;
			}
			// Base64.DEFAULT wraps the output with line breaks, and the text goes into the JSON
			// exactly as produced.
			imgData = Base64.encodeToString(data, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(picBitmap!=null&&!picBitmap.isRecycled()){
				picBitmap.recycle();
			}
		}
		return imgData;
	}
	
	public static String encodeBitmapData(Bitmap picBitmap, int quality) {
		String imgData = null;
		try {
			if(quality>100){
				quality = 100;	
			}
			if(quality<0){
				quality = 0;	
			}
			byte[] data = Bitmap2Bytes(picBitmap, quality);
			if (data == null) {
				return imgData;
			}
			imgData = Base64.encodeToString(data, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(picBitmap!=null&&!picBitmap.isRecycled()){
				picBitmap.recycle();
			}
		}
		return imgData;
	}
}
