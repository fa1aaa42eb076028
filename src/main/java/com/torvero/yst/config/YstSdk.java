/*
 * Entry point of the SDK: the host app constructs it with a Context and then calls onAppStart with
 * an app key. onAppStart installs crash handling, persists the key, opens the database, derives
 * the app key and device hash into SdkConfig, starts the timer service, registers with the server
 * and schedules periodic stats uploads. Many public calls check hasInit first, and it passes only
 * once SdkConfig.appKey is non-empty, so onAppStart has to run before login or sending. Lifecycle
 * hooks forward to the stats DAOs, listeners go either to ListenerHub or to fields here, and one
 * static loading dialog is shared by all instances.
 */
package com.torvero.yst.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.torvero.yst.app.crash.ApiKeyReader;
import com.torvero.yst.app.crash.CrashHandler;
import com.torvero.yst.app.crash.DeviceId;
import com.torvero.yst.app.crash.ServerRegistrar;
import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.dao.PutTmtDao;
import com.torvero.yst.dao.model.TrackService;
import com.torvero.yst.dao.stats.AppConnDao;
import com.torvero.yst.dao.stats.AppStartDao;
import com.torvero.yst.database.ConfigManager;
import com.torvero.yst.database.DbInstance;
import com.torvero.yst.listener.ListenerHub;
import com.torvero.yst.listener.SendResultListener;
import com.torvero.yst.service.Yst_TimeService;
import com.torvero.yst.util.AppInfo;
import com.torvero.yst.util.DateUtil;
import com.torvero.yst.util.LoadingDialog;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.Md5Util;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.util.RepeatTask;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.StringUtils;
import com.torvero.yst.util.ToastUtils;
import com.torvero.yst.util.XmlPrefs;
import com.torvero.yst.xmpp.LoginManager;
import com.torvero.yst.xmpp.MessageSender;
import com.torvero.yst.xmpp.XmppChatSession;
import com.torvero.yst.xmpp.XmppManager;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YstSdk {

	/**
	 * Context from the constructor; used for services, preferences and toasts, and checked by
	 * showLoading and hideLoading to see whether it is an Activity.
	 */
	public Context context;
 
	/**
	 * Counts RepeatTask ticks in startServices; it starts at 1 and goes back to 1 after each
	 * upload.
	 */
	private int tickCount = 1;

	/**
	 * Shared by every instance; showLoading builds it and hideLoading cancels it and sets it back
	 * to null, which forces a fresh build next time.
	 */
	private static LoadingDialog loadingDialog;
	/**
	 * Context the shared dialog was built with; it is compared by reference, so any different
	 * Context rebuilds the dialog.
	 */
	private static Context loadingContext;
	/**
	 * When false, onAppDestroy logs the user out after saving connection stats; by default the
	 * login is left in place.
	 */
	public static boolean keepLoggedIn = true;
	/**
	 * Points at the most recently constructed YstSdk; each constructor call overwrites it.
	 */
	public static YstSdk instance;

	LocalListener localListener;
 

	/**
	 * Duplicates are kept because add does not check membership, and each remove call drops one
	 * occurrence.
	 */
	private List<Dot2DotNewMessageListener> dot2DotNewMessageListeners = new ArrayList<Dot2DotNewMessageListener>();

	private OrderClickListener orderClickListener;
	
	private LoginOnOtherDeviceListener loginOnOtherDeviceListener;

	public YstSdk(Context context) {
		this.context = context;
		instance = this;
	}
 

	public Context getContext() {
		return context;
	}

	/**
	 * Startup sequence: install the crash handler, switch on every debug flag if a file named
	 * youkedebug exists at the storage root, persist the trimmed key, then start the services.
	 */
	public void onAppStart(String appKey) {
		System.out.println("onYouKeAppStart...5.0.0");
		CrashHandler.init(context);

		if (new File(SdkConfig.getSDCardPath(context) + File.separator + "youkedebug").exists()) {
			setDebugModel(true);
			SdkConfig.setDebugXmpp(true);
		}

		// A key that is blank after trimming is not saved, so a key stored by an earlier run, or
		// else the manifest value, is used instead.
		saveAppKey(appKey.trim());

		startServices();
	}
 

	/**
	 * Order matters here: the database is initialized and SdkConfig.appKey and uidMd5 are filled
	 * in before the service starts, before server registration runs and before AppStartDao is
	 * used.
	 */
	private void startServices() {

		initDb(); // 初始化DB
		initKey();

		Intent service = new Intent(context, Yst_TimeService.class);
		context.startService(service);

		// Only logs; the stored flag does not change what gets started here.
		if (!isRunInBackGround()) {
			Logger.debug("不使用推送模式");
			System.out.println("不使用推送模式");
		}

		Logger.error("注册并登入>>>>");
		new ServerRegistrar(context).regToServer();

		AppStartDao appStartDao = AppStartDao.getInstance(context);
		appStartDao.onInitStart();

		// The counter starts at 1 and is incremented before the test. The first upload is posted
		// on the 10th exec, when the counter reaches 11 and resets to 1, and then again on every
		// 10th exec after that.
		new RepeatTask(60) {
			@Override
			public void exec() {
				// 每计满10次在主线程上传一次统计
				tickCount++;
				if (tickCount > 10) {
					tickCount = 1;

					// uploadStats runs on the main looper's thread, whatever thread exec is called
					// on.
					new Handler(context.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							uploadStats();

						}
					});

				}

			}
		}.start();

	}

 

	/**
	 * 清理项目目录下30天前的文件
	 */
	private void cleanExpiredFiles() {
		// Runs only while external storage is mounted and scans only top-level files of
		// root/projectDirName; subdirectories are skipped, and a null listing leaves nothing to
		// do. A file is deleted when its last-modified time is more than 30 days before now.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			long preTime = DateUtil.getAfterDateByDays(-30).getTime();
			Logger.debug("这天前的都删除:" + new Timestamp(preTime).toString());

			File path = Environment.getExternalStorageDirectory();
			String project_root = path.toString() + File.separator + SdkConfig.projectDirName;

			Logger.info("清理过期的文件:" + project_root);

			long ftime;
			File[] files = new File(project_root).listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile()) {
						ftime = file.lastModified();
						if (ftime < preTime) {
							Logger.debug("  删除:" + file.getName() + "," + ftime + ","
									+ new Timestamp(ftime).toString());
							// If delete throws, the file is queued for deletion at JVM exit
							// instead.
							try {
								file.delete();
							} catch (Exception e1) {
								file.deleteOnExit();
							}
						}
					}
				}
			}
		}
	}

	// ================================================ 初始化设置
	// begin================================================<
	public void initKey() {
		// Fills SdkConfig.appKey first, then derives uidMd5 from the IMEI concatenated with the
		// package name; when the IMEI is null, DeviceId's custom id is used in its place.
		loadAppKey(); // app key
		String imei = DeviceId.getImei(context);
		if (imei == null) {
			imei = DeviceId.getMyCustImei(context);
		}
		String uid = imei + AppInfo.getPackageName(context);

		// 设备标识与包名的MD5
		SdkConfig.uidMd5 = Md5Util.getMD5Str(uid);

	}

	/**
	 * 保存应用Key,
	 * 
	 * @param appKeyFromCode
	 *            appKeyFromCode为空时使用已保存的或清单文件中的appKey
	 */
	private void saveAppKey(String appKeyFromCode) {
		// Null or blank input leaves any previously saved comId untouched; only a non-blank key
		// overwrites it.
		if (appKeyFromCode == null || appKeyFromCode.trim().length() == 0) {
			Logger.info("你使用的是【xml】配置的appKey");
		} else {
			Logger.info("你使用的是【代码】配置的appKey！" + appKeyFromCode);
			XmlPrefs.saveToXml(context, "comId", appKeyFromCode);
		}
	}

	private String getSavedAppKey() {
		return XmlPrefs.getFromXml(context, "comId", "");
	}

	private void loadAppKey() {
		// Lookup order is the comId saved in preferences, then the manifest meta-data named by
		// KEY_APP_KEY_NAME. An empty manifest value leaves appKey as it was, while an exception
		// sets it to an empty string, so hasInit then returns false.
		String key = getSavedAppKey();
		if (key != null && key.length() > 0) {
			SdkConfig.appKey = key;
			Logger.debug(">>>appkey[compId]:" + SdkConfig.KEY_APP_KEY_NAME + "," + SdkConfig.appKey);
		} else {
			try {
				String value = ApiKeyReader.getApiKey_app(context, SdkConfig.KEY_APP_KEY_NAME);
				Logger.info(SdkConfig.KEY_APP_KEY_NAME + ":" + value);
				if (StringUtils.isEmpty(value)) {
					System.out.println("AndroidManifest.xml没定义：" + SdkConfig.KEY_APP_KEY_NAME);
					Logger.error("AndroidManifest.xml没定义：" + SdkConfig.KEY_APP_KEY_NAME);
				} else {
					SdkConfig.appKey = value;
					Logger.debug(">>>appkey[compId]:" + SdkConfig.KEY_APP_KEY_NAME + "," + SdkConfig.appKey);
				}
			} catch (Exception e) {
				Logger.error(e);
				showMsg("AndroidManifest.xml没定义：" + SdkConfig.KEY_APP_KEY_NAME);
				SdkConfig.appKey = "";
			}
		}

	}

	// ===================================== Db初始化 Begin. =============================
	public void initDb() {
		// startServices calls this ahead of AppStartDao and the other DAOs.
		DbInstance.initializeInstance(ConfigManager.getHelper(context));
	}

	// ================================================ 生命周期
	// begin================================================<

	public void onAppDestroy() {

		// Connection stats are saved before the optional logout, so they are written even when
		// keepLoggedIn is false.
		AppConnDao appConnDao = new AppConnDao(context);
		appConnDao.updateConn();

		if (!keepLoggedIn) {
			loginOut();
		}

	}

	public void onResume() {
		AppStartDao appStartDao = AppStartDao.getInstance(context);
		appStartDao.onResume();
	}

	public void onPause() {
		AppStartDao appStartDao = AppStartDao.getInstance(context);
		appStartDao.onPause();
	}

	// ================================================ debug begin================================================<

	public void setDebugModel(boolean v) {
		// Sets the three general flags together; debugXmpp is kept apart and goes through
		// SdkConfig.setDebugXmpp.
		SdkConfig.debugMode = v;
		SdkConfig.debugChat = v;
		SdkConfig.debugNetwork = v;
	}

	// ================================================ 接口设置begin================================================<

	public void setRunInBackGround(boolean runInBackGround) { // 默认为0

		// Stored in preferences as the string "1" or "0" under KEY_RUN_IN_BACKGROUND, which
		// isRunInBackGround reads back.
		if (runInBackGround) {
			XmlPrefs.saveToXml(context, SdkConfig.KEY_RUN_IN_BACKGROUND, "1");
			Logger.error("你关闭了推送功能!");
		} else {
			XmlPrefs.saveToXml(context, SdkConfig.KEY_RUN_IN_BACKGROUND, "0");
		}
	}

	public boolean isRunInBackGround() { 
		// Anything other than the exact string "1", including no stored value (default "0"), reads
		// as false.
		return "1".equals(XmlPrefs.getFromXml(context, SdkConfig.KEY_RUN_IN_BACKGROUND, "0"));
	}

	public void setServerIp(String serverIp) {
		XmppManager.getInstance(context).setServerIp(serverIp);
	}

	public void setServerPort(int port) {
		XmppManager.getInstance(context).setServerPort(port);
	}

	protected void uploadStats() {
		Logger.info(" 每10分钟提交一次");
		// Skipped entirely when offline. The result callback ignores its outcome, so a failed post
		// is not retried here, and the string concatenation turns a null start-info into "null".
		if (NetworkUtil.getInstance(context).isNetworkConnected()) {
			String allStats = "" + TrackService.getIntance(context).getAppStartInfo();
			Logger.info(allStats);
			PutTmtDao.getIntance(context).postData(PutTmtDao.TmtType.total, allStats, new BaseDao.ResultCallback() {

				@Override
				public void exec(boolean isSucused, Object obj) {

				}
			});
		}

	}

	// ================================================ 注册 begin================================================<

	/**
	 * 注册
	 */
	public void setRegisterListener(Map<String, String> params, RegisterListener listener) {
		// Before initialization the listener gets errno 0, and the same text is shown as a toast.
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			listener.onFailed(0, "没初始化AppKey");
			return;
		}
	}

	// ================================================ 登录 begin================================================<

	public void login(String user, String pwd, Map<String, String> params, LoginListener loginListener) {
		// Rejected with code 0 until an app key is loaded; otherwise the user name is recorded in
		// SdkConfig.loginUser before LoginManager logs in.
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			loginListener.onFailed(0, "没初始化AppKey");
			return;
		}

		SdkConfig.loginUser = user;
		LoginManager.getInstance(context).login(user, pwd, loginListener);
	}

	public void login(LoginListener loginListener) {
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			loginListener.onFailed(0, "没初始化AppKey");
			return;
		}

		// Drops any current connection first, so autoLoginServer starts from a disconnected state.
		LoginManager.getInstance(context).disconnect();
		LoginManager.getInstance(context).autoLoginServer(loginListener);
	}

	public void loginOut() {
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			return;
		}

		LoginManager.getInstance(context).loginOut();
	}

	// ================================================ 发送消息 ================================================<

	public void sendMsg(String msgId, String toUser, String msgBody, String subject,
			MessageSendListener messageListener, String sessionId) {
		// Before initialization the send listener's onFailed gets empty strings for its first
		// three arguments and the message as the last.
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			messageListener.onFailed("", "", "", "没初始化AppKey");
			return;
		}
		MessageSender.getInstance(context).sendMsg(msgId, toUser, msgBody, subject, messageListener, sessionId);
	}

	/**
	 * 已登录时向对方发送隐藏消息
	 */
	public void sendHideMsg(String mToChatUserNo, String msg) {
		// Does nothing unless logged in; the current time in milliseconds is passed as text for
		// two of the message arguments, and send errors are only printed.
		if (LoginManager.getInstance(context).hasLogin()) {
			try {
				XmppChatSession mychat = new XmppChatSession(context, mToChatUserNo, null);
				mychat.sendMsg(msg, System.currentTimeMillis() + "", "", System.currentTimeMillis() + "");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 获取客服人员列表
	 */
	public void getServiceUserList(SendResultListener listener) {
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			listener.onFailed(0, "没初始化AppKey");
			return;
		}
	}

	// ================================================ 专用于发送跟踪消息
	// ================================================<
	public void sendTrackMessage(Map<String, String> params) {
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			return;
		}
	}

	// ================================================ 专用于发送下单消息
	// ================================================<
	public void sendOrderMessage(Map<String, String> params) {
		if (!hasInit()) {
			showMsg("没初始化AppKey");
			return;
		}
	}

	// ================================================ 注册消息监听
	// ================================================<
	public void addMessageListener(MessageListener messageListener) {
		// Message, update and network listeners are held by the ListenerHub singleton, not by this
		// object, so they stay registered when a new YstSdk is created.
		ListenerHub.getInstance().addMessageListener(messageListener);
	}

	public void removeMessageListener(MessageListener messageListener) {
		ListenerHub.getInstance().removeMessageListener(messageListener);
	}

	public void addListenerMsgUpdate(ListenerHub.MsgUpdateListener msgUpdateListener) {
		ListenerHub.getInstance().addListenerMsgUpdate(msgUpdateListener);
	}

	public void removeListenerMsgUpdate(ListenerHub.MsgUpdateListener msgUpdateListener) {
		ListenerHub.getInstance().removeListenerMsgUpdate(msgUpdateListener);
	}

	public void addListenerNetworkStatus(ListenerHub.NetworkStatusListener networkStatusListener) {
		ListenerHub.getInstance().addListenerNetworkStatus(networkStatusListener);
	}

	public void removeListenerNetworkStatus(ListenerHub.NetworkStatusListener networkStatusListener) {
		ListenerHub.getInstance().removeListenerNetworkStatus(networkStatusListener);
	}

	/**
	 * 本地监听事件设置
	 * 
	 * 该接口参数paramListener为null时将清空之前的监听事件
	 * 
	 * @param paramListener
	 *            监听事件
	 */
	public void setListenerLocal(LocalListener paramListener) {
		localListener = paramListener;
	}

	public LocalListener getListenerLocal() {
		return localListener;
	}

	public void addDot2DotNewMessageListener(Dot2DotNewMessageListener paramDot2DotNewMessage) {
		if (dot2DotNewMessageListeners != null)
			dot2DotNewMessageListeners.add(paramDot2DotNewMessage);
	}

	public void removeDot2DotNewMessageListener(Dot2DotNewMessageListener paramDot2DotNewMessage) {
		if (dot2DotNewMessageListeners != null)
			dot2DotNewMessageListeners.remove(paramDot2DotNewMessage);
	}

	/**
	 * Returns the list itself, not a copy, so callers see and can change the registered listeners.
	 */
	public List<Dot2DotNewMessageListener> getDot2DotNewMessageListenerList() {
		return dot2DotNewMessageListeners;
	}

	public interface Dot2DotNewMessageListener {
		public void setNoReadCount(int noReadCount);
	}

	public void setOrderClickListener(OrderClickListener orderClickListener) {
		this.orderClickListener = orderClickListener;
	}

	/**
	 * 下单的主要监听
	 */
	public OrderClickListener getOrderClickListener() {
		return orderClickListener;
	}
	
	/**
	 * 客户在其他设备登录或者被踢下线后的监听
	 */
	public void setLoginOnOtherDeviceListener(LoginOnOtherDeviceListener paramLoginOnOtherDeviceListener){
		this.loginOnOtherDeviceListener = paramLoginOnOtherDeviceListener;
	}
	
	public LoginOnOtherDeviceListener getLoginOnOtherDeviceListener() {
		return this.loginOnOtherDeviceListener;
	}

	// ================================================ 辅助方法 ================================================<
	public boolean hasInit() {
		// True once loadAppKey has stored a key that StringUtils.isEmpty does not treat as empty;
		// neither database nor login state is checked.
		return !StringUtils.isEmpty(SdkConfig.appKey);
	}

	public void showMsg(final String msg) {
		if (context != null)
			ToastUtils.showInThread(context, msg);
	}

	public static void showToast(final Context context, String msg) {
		ToastUtils.showInThread(context, msg);
	}

	public static String getMsg(final Context context, String msgName) {
		// Looks up the resource id by name through ResourceUtils; with no context the name itself
		// is returned, e.g. getMsg(null, "x") gives "x".
		if (context != null)
			return context.getResources().getString(ResourceUtils.getStringId(context, msgName));
		else
			return msgName;
	}

	/**
	 * The dialog is static and shared by all instances. It is built with the current context and
	 * message, and rebuilt when the context changes; otherwise later calls only change the
	 * message. Nothing is shown while the Activity is finishing.
	 */
	public void showLoading(String msg) {
		if (context instanceof Activity) {
			Activity act = (Activity) context;
			if (act.isFinishing()) {
				Logger.info("Api/hideLoading()>>Activity is finishing!");
				return;
			}
		}
		if (loadingDialog == null || loadingContext != context) {
			loadingDialog = LoadingDialog.getInstance(context, msg, true, null, 0);
			loadingContext = context;
		} else
			loadingDialog.setMessage(msg);

		// Shown only when not already visible, so repeated calls with the same context just update
		// the message.
		if (!loadingDialog.isShowing())
			loadingDialog.show();

	}

	public void hideLoading() {

		// Same finishing check as in showLoading; the dialog then stays as it is.
		if (context instanceof Activity) {
			Activity act = (Activity) context;
			if (act.isFinishing()) {
				Logger.info("Api/hideLoading()>>Activity is finishing!");
				return;
			}
		}

		if (loadingDialog != null && loadingDialog.isShowing()) {
			// Clearing the field makes the next showLoading build a new dialog, even for the same
			// context.
			loadingDialog.cancel();
			loadingDialog = null;
		}

	}

	// ================================================ 接口
	// ================================================<

	public static interface MessageListener {
		/**
		 * 单聊消息Listener
		 */
		public void onSingleChatMsg(String json, String string1, String string2, String string3, String string4,
				String string5);

		/**
		 * 群聊消息Listener
		 */
		public void onGroupChatMsg(String json, String string1, String string2, String string3, String string4,
				String string5);

		/**
		 * 其它消息Listener
		 */
		public void onOtherMsg(String json, String string1, String string2, String string3, String string4,
				String string5);

		/**
		 * 消息发送失败Listener
		 */
		public void onFailed(String string, String string1);
	}

	/**
	 * Callbacks for a single send; sendMsg here calls onFailed itself when not initialized and
	 * otherwise passes the listener on to MessageSender.
	 */
	public static interface MessageSendListener {

		/**
		 * 消息发送成功Listener
		 */
		public void onSucess(String string, String string1, String string2);

		/**
		 * 消息发送失败Listener
		 */
		public void onFailed(String string, String string1, String string2, String string3);

		/**
		 * 消息发送前的动态回调Listener
		 */
		public void onBeforeSend(String string, String string1, String string2);

	}

	// ************** 增加一些接口实现回调方法 **********************//
	public static interface RegisterListener {
		/**
		 * 注册成功Listener
		 */
		public void onSucess();

		/**
		 * 注册失败Listener
		 */
		public void onFailed(int errno, String msg);

	}

	/**
	 * login reports through onFailed with code 0 when no app key is loaded.
	 */
	public static interface LoginListener {

		/**
		 * 登陆成功Listener
		 */
		public void onSucess();

		/**
		 * 登陆失败Listener
		 */
		public void onFailed(int backCodeId, String errMsgId);

	}

 
	/**
	 * setOrderClickListener stores it and getOrderClickListener returns it; nothing in this class
	 * calls onClick.
	 */
	public static interface OrderClickListener {

		/**
		 * 【直接下单】按键监听
		 */
		public void onClick(String string, String string1, String string2, String string3);
	}

	/**
	 * 本地监听事件接口
	 */
	public static interface LocalListener {

		// 返回位置信息
		public void onSucess(double Lat, double Lng, String name);

		public void onExec(LocalListener listener);
	}
	
	/**
	 * Stored by setLoginOnOtherDeviceListener; only one can be held at a time, and a later call
	 * replaces it.
	 */
	public static interface LoginOnOtherDeviceListener {
		public void onLoginOnOtherError(Exception e, String msg);
	}
	

}
