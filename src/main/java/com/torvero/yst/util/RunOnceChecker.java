/*
 * Per-key throttle: justHasRunSec returns true when the key's stored timestamp is less than sec
 * seconds old; otherwise it records the current time and returns false, so the check and the
 * record happen in one call. Timestamps are kept in XmlPrefs under keyPrefix plus the key.
 * Overloads without a key use the Context class's simple name, and the minute overloads multiply
 * by 60.
 */
package com.torvero.yst.util;

import android.content.Context;

import java.util.Date;

/**
 * 一次运行控制器; 执行一段时间内只运行一次功能;
 */
public class RunOnceChecker {

	/**
	 * Static and shared by all keys; when the stored string is null or empty it keeps the value
	 * left by the previous call, even one made for another key.
	 */
	protected static Date lastRunTime = null;
	protected static String keyPrefix = "runTime_";

	/**
	 * 是否在min分钟以内运行过
	 */
	public static boolean justHasRunMin(Context context, int min){
		return justHasRunSec(context, context.getClass().getSimpleName(), min*60);
	}
	/**
	 * 是否在min分钟以内运行过
	 */
	public static boolean justHasRunMin(Context context, String timeKey, int min){
		return justHasRunSec(context, timeKey, min*60);
	}
	public static boolean justHasRunSec(Context context, int sec){
		return justHasRunSec(context, context.getClass().getSimpleName(), sec);
	}
	/**
	 * 是否在sec秒以内运行过;未运行过则记录本次运行时间
	 */
	public static boolean justHasRunSec(Context context, String timeKey, int sec){
		boolean res = false;
		String tmp = XmlPrefs.getFromXml(context, keyPrefix + timeKey, "1900-01-01");
		if(tmp != null && tmp.length()>0){
			try {
				lastRunTime = DateUtil.parseDateTime(tmp);
			} catch (Exception e) {
				// A stored value that fails to parse counts as never run.
				lastRunTime = null;
			}
		}
		
		if (lastRunTime == null)
			res = false;
		else {
			// With sec = 600 and a record from 100 seconds ago, diff = 100 < 600 gives true; the
			// time is not rewritten, so the window keeps counting from the original run.
			long diff = DateUtil.getDiffSecond(DateUtil.now(), lastRunTime);
			if (diff < sec)
				res = true;
		}
		if(!res){
			lastRunTime = DateUtil.now();
			setJustHasRun(context, timeKey, DateUtil.now());
		}
		
		return res;
	}

	public static void setJustHasRun(Context context, String timeKey, Date dt) {
		XmlPrefs.saveToXml(context, keyPrefix + timeKey, DateUtil.formatDateTime(dt));
	}

}
