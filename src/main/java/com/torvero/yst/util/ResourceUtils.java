/*
 * Looks up resource ids by name and type with Resources.getIdentifier in the context's own
 * package, returning 0 for names that do not exist.
 */
package com.torvero.yst.util;

import android.content.Context;

/**
 * 按名称查找资源id(布局、控件、图片、字符串、颜色、动画)
 */
public class ResourceUtils {

	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return getResId(context, name, "string");
	}

	public static int getColorId(Context context, String name) {
		return getResId(context, name, "color");
	}

	public static int getAnimId(Context context, String name) {
		return getResId(context, name, "anim");
	}

	/** 资源类, 如 R.drawable */
	public static Class getClassByName(Context context, String type, String name) throws ClassNotFoundException {
		// Loads the nested R class for the given type; type drawable in package p loads
		// p.R$drawable, and ClassNotFoundException is thrown if it is absent.
		return Class.forName(context.getPackageName() + ".R$" + type);
	}

	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
