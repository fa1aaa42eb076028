/*
 * Forwards id, layout, drawable and anim lookups to ResourceUtils, which resolves names in the
 * context's package; an unknown name yields 0 from getIdentifier.
 */
package com.torvero.yst.util;

import android.content.Context;

/**
 * 按名称查找资源id, 同ResourceUtils
 */
public class ResourceUtil {

	public static int getId(Context context, String name) {
		return ResourceUtils.getId(context, name);
	}

	public static int getLayoutId(Context context, String name) {
		return ResourceUtils.getLayoutId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return ResourceUtils.getDrawableId(context, name);
	}

	public static int getAnimId(Context context, String name) {
		return ResourceUtils.getAnimId(context, name);
	}
}
