/*
 * Turns SDK notification callbacks into Android system notifications and handles binding a user to
 * the chat service. onAppStart marks the app as opened and registers a NotiListener callback, so
 * each non-empty incoming message becomes a notification whose tap opens ActivityChat. Sound and
 * vibrate flags come from the XmlPrefs keys "sound" and "vibrate", but an optional
 * SoundVibrateSetting overrides them and is written back. bindUid checks the id and name, clears
 * cached titles and notifications, posts the binding through BindUidDao and sends a hidden unbind
 * message. hasRegSucess refills SdkConfig.loginUser from LoginManager when it is blank.
 */
package com.torvero.android.yst;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.android.yst.ui.utils.NotificationHelper;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.config.YstSdk;
import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.dao.BindUidDao;
import com.torvero.yst.xmpp.LoginManager;
import com.torvero.yst.xmpp.XmppManager;
import com.torvero.yst.listener.ActivityNotifier;
import com.torvero.yst.listener.NotiListener;
import com.torvero.yst.util.DateUtil;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.RunOnceChecker;
import com.torvero.yst.util.XmlPrefs;

import java.text.ParseException;

public class ChatNotifier extends YstSdk {
	public static int clearNotiId = NotificationHelper.notiId;
	public static int chatNotiIdBase = NotificationHelper.notiId + 999;
	private boolean hasOpenApp = false;
	private SoundVibrateSetting notiSoundVibrate;
	
	protected ChatNotifier(Context context) {
		super(context);
	}
	
	public static ChatNotifier getInstance(Context context){
		// If the shared instance is missing or belongs to another YstSdk subclass, it is replaced
		// by a ChatNotifier, so the cast on return cannot fail.
		if(instance == null || !(instance instanceof ChatNotifier)){
			synchronized (ChatNotifier.class) {
				if (instance == null || !(instance instanceof ChatNotifier)) {
					instance = new ChatNotifier(context);
				}
			}
		} else {
			// An existing instance keeps its state but switches to the caller's context.
			instance.context = context;
		}
		
		return (ChatNotifier) instance;
	}
	
	public boolean isConnect(){
		return XmppManager.getInstance(context).isConnect();
	}
	
	@Override
	public void onAppStart(String username) {
		// The flag is set and the callbacks are registered before YstSdk.onAppStart runs.
		setHasOpenApp(true);
		initActNoti();
		initSysNoti();
		
		super.onAppStart(username);
	}
	
	private void setHasOpenApp(boolean value) {
		hasOpenApp = value;
	}
	public boolean isHasOpenApp() {
		return hasOpenApp;
	}

	/**
	 * 注册系统通知
	 */
	public void initSysNoti(){
		NotiListener.setNotiListener(new NotiListener.NotiCallback() {
			
			@Override
			public void noti(String user_id, String md5User, String title, String desc, NotiListener.Noti_type type) {
				// A null or empty body produces no notification; the error is only printed.
				if(desc != null && desc.length() > 0){
					showNotification(context, user_id,md5User, title, desc, type);
				}else{
					System.out.println("错误： 内容为空！");
				}
			}

			@Override
			public void clear() {
				clearNotification(context);
			}
		});
	}
	/**
	 * 显示系统通知并播放声音
	 * @param context
	 * @param title
	 * @param message
	 * @param user_id
	 */
	public void showNotification(Context context, String user_id,String toUserMd5, String title, String message, NotiListener.Noti_type type) {
		// The notification title is always the app name. The sender's title goes into the "name"
		// extra instead.
		String _title = context.getString(ResourceUtils.getStringId(context, "yst_app_name"));
		
		Intent vIntent = new Intent(context, ActivityChat.class);
		vIntent.putExtra("no", user_id); 
		vIntent.putExtra("name", title); 
		
		vIntent.putExtra("sendUserId", user_id); 
		vIntent.putExtra("touid", toUserMd5);
		vIntent.putExtra("online", "1");
		vIntent.putExtra("clearNotiId", clearNotiId);
		
		Logger.debug("  _____Send to notification intent:"+user_id + "," + title + "," + message);
		
		// Extra "1" is "0" for ids starting with "op" (for example "op123") or for CHAT_SERVER
		// messages, and "1" for every other sender.
		if(user_id.startsWith("op")||type==NotiListener.Noti_type.CHAT_SERVER){
			vIntent.putExtra("1", "0");
		}else{
			vIntent.putExtra("1", "1");
		}
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		// context, such as the one held here.
		vIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		//是否提示音
		String _sound = XmlPrefs.getFromXml(this.context, "sound", "1");
		//是否震动
		String _vibrate = XmlPrefs.getFromXml(this.context, "vibrate", "1");
		// Only the stored text "1" turns a flag on, and a missing key defaults to "1". Any other
		// stored value means off.
		boolean sound = "1".equals(_sound);
		boolean vibrate = "1".equals(_vibrate);

		if(getNotiSoundVibrate() != null){			
			boolean _s = getNotiSoundVibrate().getSound();
			boolean _v = getNotiSoundVibrate().getVibrate();
			
			// The external setting wins. It is saved only when it differs from the prefs, so later
			// reads without a setting agree with it.
			if(_s != sound || _v != vibrate){
				sound = _s;
				vibrate = _v;
				
				if(sound)XmlPrefs.saveToXml(this.context, "sound", "1");
				else  XmlPrefs.saveToXml(this.context, "sound", "0");
				if(vibrate)XmlPrefs.saveToXml(this.context, "vibrate", "1");
				else  XmlPrefs.saveToXml(this.context, "vibrate", "0");
			}
		}
		// Id 0 is passed for every chat message rather than chatNotiIdBase or clearNotiId.
		postPushNotification(vIntent,message, _title, sound, vibrate, 0);

	}
	/**
	 * 显示系统通知并播放声音
	 * @param intent:点击后转到的intent
	 * @param message:显示的内容
	 * @param title:显示的标题
	 * @param notiId
	 */
	public void postPushNotification(Intent intent, String message,String title, boolean flagSound, boolean flagVibrate, int notiId){
		NotificationHelper.getInstance(context).postPushNotification(intent, message, title, flagSound, flagVibrate, notiId);
	}
	/**
	 * Same as the six-argument version, with the id fixed at 0.
	 */
	public void postPushNotification(Intent intent, String message,String title, boolean flagSound, boolean flagVibrate){
		NotificationHelper.getInstance(context).postPushNotification(intent, message, title, flagSound, flagVibrate, 0);
	}
	/**
	 * 清除所有通知
	 * @param context
	 */
	public void clearNotification(Context context){
		NotificationHelper.getInstance(this.context).cancelAll();
	}
	
	public interface SoundVibrateSetting {
		/**
		 * 是否播放声音
		 * @return
		 */
		public boolean getSound();
		
		/**
		 * 是否震动
		 * @return
		 */
		boolean getVibrate();
	}

	public void setNotiSoundVibrate(SoundVibrateSetting notiSoundVibrate) {
		this.notiSoundVibrate = notiSoundVibrate;
	}

	public SoundVibrateSetting getNotiSoundVibrate() {
		return notiSoundVibrate;
	}

	public void initActNoti(){
		if(ActivityNotifier.activityNotiCallbacks.size() > 0){
		}
	}

	/**
	 * Returns true when the value is null, blank or the text "null".
	 * 
	 * @param appKeyEx
	 * @return
	 */
	protected boolean saveAppKey(String appKeyEx) {
		// Despite the name, this only tests emptiness. For example, "  NULL " trims to "NULL",
		// matches "null" ignoring case and returns true.
		if (appKeyEx == null || appKeyEx.trim().length() == 0 || "null".equalsIgnoreCase(appKeyEx.trim())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 是否已注册
	 */
	protected boolean hasRegUserInfo;
	public void setHasRegUserInfo(){
		this.hasRegUserInfo = true;
	}
	public void setUnRegUserInfo(){
		this.hasRegUserInfo = false;
	}
	/**
	 * 绑定用户
	 * @param user_id: 用户唯一标识
	 * @param user_name：用户名
	 * @param user_photo：用户头像地址
	 * @param user_tel：用户电话
	 * @param user_qq：用户QQ号码
	 * @param user_email：用户电子邮箱
	 * @param user_remarks：用户备注信息
	 * @param listener
	 */
	public void bindUid(String user_id, String user_name, String user_photo, String user_tel,
			String user_qq, String user_email, String user_remarks, BaseDao.ResultCallback listener) {
		Logger.debug("点对点--绑定..." + user_id);
		
		if(context != null){			
			// The id is checked before the name. When either check fails, nothing is cleared or
			// sent and the listener is never called.
			if (TextUtils.isEmpty(user_id)) {
				Logger.error("绑定失败：用户id不能为空！");
				System.out.println("绑定失败：用户id不能为空！");
			} else if (TextUtils.isEmpty(user_name)) {
				Logger.error("绑定失败：用户名称不能为空！");
				System.out.println("绑定失败：用户名称不能为空！");
			} else {
				//清理本地信息
				clearGoodsCache();
				
				clearNotification(context);
				BindUidDao.getIntance(context).postData(user_id, user_name, user_photo, user_tel, 
						user_qq, user_email, user_remarks, listener);
				
				//发送解绑信息
				String str = "{\"type\":\"unbind\",\"data\":{\"sendToUser\":\"\",\"kind\":\"android\"}}";
				// The unbind JSON carries an empty sendToUser and kind "android", and goes to the
				// "onoffline_server" target.
				sendHideMsg("onoffline_server", str);
			}
		}
	}
	/**
	 * 清理本地的商品信息
	 */
	public void clearGoodsCache(){
		XmlPrefs.saveToXml(context, "GOODS_TITLE", "");
		XmlPrefs.saveToXml(context, "ORDER_TITLE", "");
		
		//清理历史时间
		try {
			// Stores 1900-01-01 as the last run time for "refresh_msg_userlist". A parse failure
			// is ignored, leaving the old time in place.
			RunOnceChecker.setJustHasRun(context, "refresh_msg_userlist", DateUtil.parseDateTime("1900-01-01"));
		} catch (ParseException e1) {
		}
	}
	
	public boolean hasRegSucess(){
		//检查是否注册失败了
		if(saveAppKey(SdkConfig.loginUser) == true){
			String user =LoginManager.getInstance(context).getLoginId();
			SdkConfig.loginUser = user;
			if(saveAppKey(SdkConfig.loginUser) == true){
				Logger.error("登录帐号还没始化好，检查是否注册失败了! ");
			}
		}
		// Returns true only when loginUser ends up non-blank and not the text "null".
		return  !saveAppKey(SdkConfig.loginUser);
	}	
}
