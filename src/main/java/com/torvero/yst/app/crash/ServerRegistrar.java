/*
 * Registers a user with the server in the background and then logs in with the credentials that
 * registration produced. The constructor creates a LoginDao and, when SdkConfig has no app key,
 * initialises one through ChatNotifier. regToServer runs dao.exec on a new thread and posts the
 * outcome to a Handler, whose handleMessage calls doLogin once both dao.userName and dao.password
 * are set.
 */
package com.torvero.yst.app.crash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torvero.android.yst.ChatNotifier;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.config.YstSdk;
import com.torvero.yst.dao.LoginDao;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.StringUtils;
import com.torvero.yst.xmpp.LoginManager;

/** 该类用来注册用户。 */

public class ServerRegistrar {

	private final static int MSG_START = 0x0;
	private final static int MSG_DONE = 0x1;
	LoginDao dao;
	Context context;

	public ServerRegistrar(Context context) {
		this.context = context;
		this.dao = new LoginDao(context);
		if (SdkConfig.appKey == null || SdkConfig.appKey.length() == 0)
			ChatNotifier.getInstance(context).initKey();
	}

	public void regToServer() {
		// A Handler built with no arguments binds to the calling thread's Looper, so regToServer
		// must be called on a thread that has one, such as the main thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The message contents are not read; success and failure both send MSG_DONE, so
				// the result depends only on whether the dao filled in both fields.
				if (!StringUtils.isEmpty(dao.userName)
						&& !StringUtils.isEmpty(dao.password)) {
					doLogin(dao.userName, dao.password);

					if (SdkConfig.debugMode)
						dao.saveLog("reg", dao.userName + "," + dao.password);
				} else {
					System.out.println("注册失败，请检查app_key是否正确!");
					Log.e("youke", "注册失败，请检查app_key是否正确!");
				}
			}
		};

		// 是否已注册
		hasReg();
		new Thread() {
			public void run() {
				Message msg;
				try {
					dao.exec();
					handler.sendEmptyMessage(MSG_DONE);
				} catch (Exception ex) {
					Logger.error(ex);
					ex.printStackTrace();
					msg = handler.obtainMessage(MSG_DONE, ex.toString());
					handler.sendMessage(msg);
				}
			};
		}.start();

	}

	/*
	 * 
	 * 检查是否手动注册，或自动注册是否成功
	 */
	public boolean hasReg() {
		// True only when LoginManager holds a non-empty login id and password.
		String userName = LoginManager.getInstance(context).getLoginId();
		String userPassword = LoginManager.getInstance(context).getLoginPwd();
		return !StringUtils.isEmpty(userName)
				&& !StringUtils.isEmpty(userPassword);
	}

	private void doLogin(String username, String password) {
		// Login is skipped when YstSdk.instance is null, and its result is only logged.
		if (YstSdk.instance != null)
			YstSdk.instance.login(username, password, null,
					new YstSdk.LoginListener() {
						@Override
						public void onSucess() {
							Logger.debug("sucess login to server");
						}

						@Override
						public void onFailed(int status, String errMsg) {
							Logger.debug(errMsg);
						}
					});
	}

}
