/*
 * Reacts to connectivity-change, boot-completed, package-added and package-removed broadcasts by
 * starting the time service and, unless it already ran within the last five seconds, the network
 * change service. onReceive stores the delivering context in a field that startServices reads, so
 * startServices only works after onReceive has set it. For connectivity changes both outcomes of
 * the connection check start the same services, and the connection state only changes what is
 * logged.
 */
package com.torvero.yst.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvero.yst.util.RunOnceChecker;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.service.Yst_NetworkChangeService;
import com.torvero.yst.service.Yst_TimeService;

/**
 * 网络广播 接收器
 */
public class Yst_NetworkReceiver extends BroadcastReceiver {
	/**
	 * Overwritten at the start of every onReceive and read by startServices, so it always holds
	 * the context of the latest broadcast.
	 */
	private Context context;

	private static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	private static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

	private static final String ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
	private static final String ACTION_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Must be assigned before any startServices call, since that method reads this field and
		// not a parameter.
		this.context = context;
		logInfo("____yst:网络状态改变了!" + intent.getAction());

		if (ACTION_CONNECTIVITY_CHANGE.equals(intent.getAction())) {
			boolean isConnectNetwork = NetworkUtil.getInstance(context)
					.isNetworkConnected();
			// Connected or not, both branches call startServices; only the debug message differs.
			if (isConnectNetwork == false) {
				debug("网络开关已经打开,但无法连接到网络!!!!!!!!!!!!");

				startServices();

			} else {
				debug("已经确定连接上了网络");
				startServices();

			}
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			logInfo("vxun:BOOT_COMPLETED>>>>");
			startServices();
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {// 或者升级了
			startServices();
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {// 卸载了一个程序
			startServices();
		}

	}

	/**
	 * 启动时间服务和网络变化服务
	 */
	private void startServices() {
		// The time service is started on every call with no throttle; only the network change
		// service below is rate-limited.
		context.startService(new Intent(context, Yst_TimeService.class));

		// 5秒内已运行过则不再启动
		if (!RunOnceChecker.justHasRunSec(context,
				Yst_NetworkChangeService.class.getSimpleName(), 5)) {
			// A failure to start the network change service is logged and swallowed, so the time
			// service start above is kept and the broadcast does not crash.
			try {
				context.startService(new Intent(context,
						Yst_NetworkChangeService.class));
			} catch (Exception e) {
				logError(e);
			}
		}

	}

	/**
	 * 调试
	 *
	 * @param msg
	 */
	public void debug(String msg) {
		Logger.debug(msg);
	}

	protected void logInfo(String msg) {
		Logger.info(msg);
	}

	protected void logError(Exception e) {
		Logger.error(e);
	}

}
