/*
 * fastblur copies the source into a mutable ARGB_8888 bitmap and runs box over its pixel array,
 * once along rows and once along columns. It then writes the result back, so the source bitmap is
 * left as it was. The context argument is not read.
 */
package com.torvero.yst.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊: 按半径做两遍方框平均
 */
public class BlurUtil {

	public static Bitmap fastblur(Context context, Bitmap source, int radius) {
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// Horizontal pass: len is w, lines is h, the pixel step is 1 and the line step is w; the
		// next call swaps these to go down columns.
		box(pix, w, h, radius, 1, w);
		box(pix, h, w, radius, w, 1);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** 沿一个方向平均: len个点一行, step为行内步长, lineStep为行间步长 */
	private static void box(int[] pix, int len, int lines, int r, int step, int lineStep) {
		int[] row = new int[len];
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++)
				row[i] = pix[base + i * step];
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
					int c = row[k];
					a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
				}
				pix[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
