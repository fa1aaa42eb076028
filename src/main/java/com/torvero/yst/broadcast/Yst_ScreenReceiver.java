/*
 * Maps screen-off, screen-on and user-present broadcasts to flags 0, 1 and 2, and starts the time
 * service for the flags above zero, so turning the screen off only logs. The context from
 * onReceive is kept in a field that startTimeService reads, and any exception during handling is
 * logged instead of propagated.
 */
package com.torvero.yst.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvero.yst.util.Logger;
import com.torvero.yst.service.Yst_TimeService;

/**
 * 屏幕广播 接收器
 */
public class Yst_ScreenReceiver extends BroadcastReceiver {

	protected Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		try {
			logInfo("__yst:screen-屏幕__");
			// 屏幕关闭状态
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				debug("  yst: a1.屏幕变暗");
				startTimeService(0);
			// 屏幕打开状态
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				debug("  yst: a2.屏幕变亮");
				startTimeService(1);
			// 屏幕解锁
			} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				debug("  yst: a3.屏幕解锁 ");
				startTimeService(2);
			}
		} catch (Exception e) {
			logError(e);
		}

	}

	/**
	 * 启动 时间服务（屏幕关闭时不启动）
	 */
	private void startTimeService(int flag) {
		// Flag 0 is the only value that skips the start; 1 and 2 start the same service, so the
		// flag only separates screen off from the other two events.
		if (flag > 0) {
			context.startService(new Intent(context, Yst_TimeService.class));
		}
	}

	/**
	 * 调试
	 *
	 * @param msg
	 */
	public void debug(String msg) {
		// Null messages are dropped here instead of being passed to Logger.
		if (msg != null) {
			Logger.debug(msg);
		}
	}

	protected void logInfo(String msg) {
		if (msg != null) {
			Logger.info(msg);
		}
	}

	protected void logError(Exception e) {
		if (e != null) {
			Logger.error(e);
		}
	}
}
