/*
 * Scans text for bracketed names such as [smile], finds each name as a drawable resource field by
 * reflection, and stores the loaded Drawable in ImageCache with bounds scaled by screen density.
 * The density is computed once from an Activity and kept in a static field, so the first call
 * needs a context that is an Activity. The returned SpannableString wraps the input text
 * unchanged; the scan only fills the cache.
 */
package com.torvero.yst.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.DisplayMetrics;

import com.torvero.yst.util.ResourceUtils;

import java.lang.reflect.Field;

public class ImageUtils {
	private static float density = 0;

	/**
	 * ImageUtils
	 * 
	 * 函数功能说明 ： 将一个Activity传递进来， 用来计算本地手机的 density 主要是用来计算图片的缩放比例
	 * 
	 * @param act
	 */
	public static float calcDs(Activity act) {
		DisplayMetrics metric = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density;
		return density;
	}

	/**
	 * 查找图片是否存在使用
	 */
	public static final String RESOURCE_TYPE = "drawable";

	public static SpannableString getImageFromSDCARD(Context context,
			String key) {

		SpannableString sb = new SpannableString(key);

		int len = 0;
		int start = 0;
		int end = 0;
		if (density == 0) {
			calcDs((Activity) context);
		}
		// 逐个查找 [表情名]，把对应的图片放入缓存
		while (len < key.length()) {
			// When either bracket is missing from the current positions, both cursors move on by
			// one until len reaches the text length and the loop ends.
			if (key.indexOf("[", start) != -1 && key.indexOf("]", end) != -1)
			{
				start = key.indexOf("[", start);
				end = key.indexOf("]", Math.max(start, end));
				if (end == -1) {
					break;
				}
			} else {
				start += 1;
				end += 1;
				len = end;
				continue;
			}
			String s = key.substring(start, end + 1);
			String imagename = s.replace("[", "");
			imagename = imagename.replace("]", "");

			// 是否在cache中
			if (ImageCache.getInstance().get(imagename) == null) {
				// A name with no matching resource field throws, is logged and skipped, and the
				// scan goes on.
				try {
					Class clasz = ResourceUtils.getClassByName(context,
							RESOURCE_TYPE, imagename);
					Field field = clasz.getDeclaredField(imagename);
					// 获取图片id
					int id = (Integer) field.getInt(clasz);
					// 获取图片 Drawable
					Drawable drawable = context.getResources().getDrawable(id);
					// 添加到缓存中
					ImageCache.getInstance().put(imagename, drawable);
					// 设置绘制范围
					drawable.setBounds(0, (int) (2 * density),
							(int) (24 * density), (int) (26 * density));
				} catch (Exception e) {
					System.out.println("ConvertFaceImage>>>表情没找到...."
							+ imagename + "," + e.toString());
				}
			}
			// The next search starts from this ']' onward.
			start = end;
			len = end;
			end += 1;
		}
		return sb;
	}
}
