package com.gardanex.util;

/**
 * 数据操作类
 *
 */
public final class ObjectUtils {
	
	/**
	 * 确定传入的所有参数是否都为空。
	 * 
	 * @param objs
	 *            对象列表
	 * @return true 如果传入值都为<code>null</code> 或者为空字符串
	 *         false 如果任意一个参数不为空
	 */
	public static boolean isAllEmpty(Object... objs) {
		// A null array, or a call with no arguments, counts as all empty. Only the exact String ""
		// counts as empty, so whitespace does not.
		if (objs == null) {
			return true;
		}
		for (Object obj : objs) {
			if (obj != null && (!(obj instanceof String) || !"".equals(obj))) {
				return false;
			}
		}
		return true;
	}
}
