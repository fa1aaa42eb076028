/*
 * Turns bracketed tags in chat text into spans. getImageFromSDCARD resolves each [name] tag to a
 * drawable name, first through EmojiMap and otherwise by stripping the brackets. It looks for the
 * drawable in DrawableCache, then in app resources, and sets an ImageSpan over the tag.
 * convertFaceToChinse looks up the bare name in FaceManager and attaches the label string as a
 * span. Both walk start and end indices over '[' and ']' in the same way.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtils;

public class FaceConverter {

	public static final String DRAWABLE_TYPE = "drawable";

	/**
	 * 0 means not measured yet; once calcDs runs, the value is reused by every later call.
	 */
	private static float density = 0;

	public static float calcDs(Activity context) {
		DisplayMetrics metric = new DisplayMetrics();
		// For example, a density of 3.0 later makes each face 72 px wide.
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		density = metric.density;
		return density;
	}

	public static SpannableString getImageFromSDCARD(Context context,
			String content) {
		SpannableString spannableString = new SpannableString(content);
		int i = 0;
		int start = 0;
		int end = 0;

		if (density == 0) {
			// context must be an Activity on the first call, while density is 0; later calls
			// accept any Context.
			FaceConverter.calcDs((Activity) context);
		}

		while (i < content.length()) {
			// Once either bracket no longer occurs from the current indices, both indices step by
			// one and i follows end, so the loop runs out with no further spans.
			if (content.indexOf("[", start) == -1
					|| content.indexOf("]", end) == -1) {
				start = start + 1;
				end = end + 1;
				i = end;
				continue;
			}
			start = content.indexOf("[", start);
			end = content.indexOf("]", end);
			// A ']' before the next '[' makes end jump to start. In a]b[c], start is 3 and end is
			// 1; end becomes 3, and the next pass finds ']' at 5, giving the tag [c].
			if (end < start) {
				end = start;
				i = end;
				continue;
			}

			String tmp = content.substring(start, end + 1);

			String imageName = tmp;
			String newFace = EmojiMap.getInstance().get(imageName);
			if(newFace != null){
				imageName = newFace;
			}else {
				imageName = imageName.replace("[", "").replace("]", "");
			}

			try {
				// 从DrawableCache里面找图片;
				// mode为3时表示找到了图片，需要设置显示大小
				int mode = 0;
				Drawable drawable = DrawableCache.getInstance().get(imageName);

				// A drawable found in resources is cached under the same name, so later tags skip
				// the lookup; a failed lookup only logs, and drawable stays null.
				if (drawable == null) { // 如果没有找到的话，再从项目里面找
					try {
						int resId = ResourceUtils.getDrawableId(context,
								 imageName);

						drawable = context.getResources()
								.getDrawable(resId);
						Logger.error("convertfaceimage:"+resId+"||2130837507");

						DrawableCache.getInstance().put(imageName, drawable);
						mode = 3;

					} catch (Exception e) {
						Logger.error("ConvertFaceImage>>>表情没找到...."
								+ imageName);
					}
				} else {
					// 如果drawable得到的话
					mode = 3;
				}


				if (drawable != null) {
					if (mode == 3) {
						// mode is 3 on both branches that yield a drawable, so every face used is
						// set to a 24×24 dp box shifted down 2 dp; at density 2.0 that is
						// (0,4,48,52).
						drawable.setBounds(0, (int) (2.0f * density),
								(int) (24 * density), (int) (26 * density));
					}
					ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);

					// The span covers the whole tag including ']', because the end index is
					// exclusive.
					spannableString.setSpan(span, start, end + 1,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				} else {
					Logger.error("no find file:" + imageName);
				}

				// The next '[' search starts at the ']' just used, and the ']' search moves past
				// it.
				start = end;
				i = end;
				end += 1;
			} catch (Exception e) {
				Logger.error("___ConvertFaceImage error:" + e.toString());
				// Any failure in this block returns null for the whole text, not a partial result.
				spannableString = null;
				break;
			}
		}
		return spannableString;
	}
	
	
	/**
	 * 将face转换为中文表示
	 * @param context
	 * @param content
	 * @return
	 */
	public static SpannableString convertFaceToChinse(Context context,
			String content) {
		SpannableString spannableString = new SpannableString(content);
		int i = 0;
		int start = 0;
		int end = 0;
		while (i < content.length()) {
			if (content.indexOf("[", start) == -1
					|| content.indexOf("]", end) == -1) {
				start = start + 1;
				end = end + 1;
				i = end;
				continue;
			}
			start = content.indexOf("[", start);
			end = content.indexOf("]", end);
			if (end < start) {
				end = start;
				i = end;
				continue;
			}

			String tmp = content.substring(start, end + 1);

			String imageName = tmp;
			imageName = imageName.replace("[", "").replace("]", "");

			String newFace = FaceManager.getInstance().get(imageName);
			if (newFace != null) {
				try {
					// The label String itself is attached as the span object over the tag; the
					// text stays unchanged. A failure returns null.
					spannableString.setSpan(newFace, start, end + 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
				} catch (Exception e) {
					Logger.error("___ConvertFaceImage error:" + e.toString());
					return null;
				}
			}

			start = end;
			i = end;
			end += 1;
		}
		return spannableString;
	}


}
