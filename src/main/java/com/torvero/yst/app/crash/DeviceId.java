/*
 * Supplies a device identifier that, once produced, is cached in a static field and saved under
 * the "IMEI" key through XmlPrefs, so later calls and later runs return the same value. Both
 * methods check the cache first, then the saved value, and only then build a new identifier.
 */
package com.torvero.yst.app.crash;

import android.content.Context;

import com.torvero.yst.util.DeviceUtils;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.StringUtils;
import com.torvero.yst.util.XmlPrefs;

public class DeviceId {
	private static final String IMEI_KEY="IMEI";
	private static String cachedId=null;

	/** 获取身份序列号 **/
	public static String getImei(Context ctx) {
		String res=null;
		if(StringUtils.isEmpty(cachedId)){
			res=loadSavedId(ctx);
			if (StringUtils.isEmpty(res)) {
				// Order of preference: IMEI and MAC joined, else whichever of the two is
				// non-empty, else a generated GUID.
				String s1 = DeviceUtils.getImei(ctx);// 手机唯一序列
				String s2 = DeviceUtils.getMacAddr(ctx);// MAC地址
				if (!StringUtils.isEmpty(s1) && !StringUtils.isEmpty(s2)) {
					res = s1 + s2;
				} else if (!StringUtils.isEmpty(s1)) {
					res = s1;
				} else if (!StringUtils.isEmpty(s2)) {
					res = s2;
				} else {
					res = DeviceUtils.getGuid();
				}
			}
			// Only a non-empty result is cached and saved, so an empty one is built again on the
			// next call.
			if(!StringUtils.isEmpty(res)){
				cachedId=res;
				saveId(ctx, res);
			}
			Logger.info("唯一id=" + res);
		}else{
			res=cachedId;
		}
		return res;
	}
/**开发者自定义获取方法**/
	public static String getMyCustImei(Context ctx){
		String res=null;
		if(StringUtils.isEmpty(cachedId)){
			res=loadSavedId(ctx);
			if (StringUtils.isEmpty(res)) {
				// Skips the hardware identifiers and goes straight to a generated GUID.
				res = DeviceUtils.getGuid();
			}
			if(!StringUtils.isEmpty(res)){
				cachedId=res;
				saveId(ctx, res);
			}
			Logger.info("唯一id=" + res);
		}else{
			res=cachedId;
		}
		return res;
	}

	private static String loadSavedId(Context context) {
		return XmlPrefs.getFromXml(context, IMEI_KEY, "");
	}

	private static void saveId(Context context,String id) {
		XmlPrefs.saveToXml(context, IMEI_KEY, id);
	}
}
