/*
 * Decides whether an incoming chat message raises a notification, builds its text and hands it to
 * one static NotiCallback. Nothing is shown in any of these cases: no callback is set, the
 * protocol marks the message hidden, the sender's chat is the one open, currentChat is anything
 * other than "isNeedNotify", or the message comes within two seconds of the last one let through.
 */
package com.torvero.yst.listener;

import android.content.Context;

import com.torvero.yst.dao.ServiceUsersDao;
import com.torvero.yst.dao.model.ServiceUser;
import com.torvero.yst.util.Logger;
import com.torvero.yst.xmpp.ChatProtocol;

public class NotiListener {
	public enum Noti_type {
		CHAT_SERVER,CHAT_DOT2DOT,CHAT_GROUP
	}
	
	private static ServiceUsersDao usersDao;
	public static interface NotiCallback {
		public void clear();
		public void noti(String openUser,String myJid,String sedName,String msg,Noti_type type);
	}
	
	/**
	 * Only one callback is held. setNotiListener replaces any earlier one, and passing null turns
	 * notifications off.
	 */
	static NotiCallback callback;
	/**
	 * Holds the user of the open chat or the marker "isNeedNotify". Any other value, including
	 * null, suppresses notifications.
	 */
	public static String currentChat=null;
	public NotiListener(){

	}

	private static long lastClickTime = 0l;
	/**
	 * lastClickTime moves only when a call is let through. After an accepted call at T, calls at
	 * T+1500 ms and T+2500 ms return true and false, and the second one resets T.
	 */
	public static boolean isFastDoubleClick()
	{
		boolean g_isFastClick = false;
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if ( 0 < timeD && timeD < 2000l)
		{
			g_isFastClick = true;
		}
		else
		{
		    lastClickTime = time;
		}
		return g_isFastClick;
	}
	/**
	 * 显示提示内容
	 * 
	 * @param sendUser
	 *            发送方
	 * @param msg
	 *            消息内容
	 * @param isViewNoti
	 *            是否查看信息
	 */
	public static void showNotification(Context context,String sendUser,String fromMD5Uid,String msg,
			boolean isViewNoti,Noti_type type) {
		if (callback!=null){
			if (!ChatProtocol.isHideProtocol(msg)){//不显示的玩意
				if (currentChat!=null && currentChat.equals(sendUser)){
					System.out.println("当前在聊天界面，不做任何事情");
				}
				else if ("isNeedNotify".equals(currentChat)){
					if (!isFastDoubleClick()){//点击太快则不提示
						String sendUserName=getSenderName(context,sendUser,fromMD5Uid);
						callback.noti(sendUser,fromMD5Uid,sendUserName, buildNotiText(context,sendUserName,msg),type);
					}
				}
			}
		}
	}
	
	private static String getSenderName(Context context, String sendUser,
			String fromMD5Uid) {
		if (usersDao==null)usersDao=new ServiceUsersDao(context);
		ServiceUser user=usersDao.getUserBean(sendUser);
		// Falls back to "客服" when the user is unknown or has a null or empty name.
		String userName1="客服";
		if (user!=null){
			userName1=user.name;
			Logger.debug(sendUser+"的通知栏姓名:"+userName1);
			if (userName1==null || userName1.length()==0){
				userName1="客服";
			}
		}
		else{
			userName1="客服";
		}
		return userName1;
	}



	public static void setNotiListener(NotiCallback callback) {
		NotiListener.callback = callback;
	}

	

	/**
	 * 清空 notification
	 * 
	 * @param context
	 */
	public static void clearNotification(Context context) {
		if (callback!=null)callback.clear();
	}

	/**
	 * 根据消息类型，显示对应的内容
	 */
	private static String buildNotiText(Context context, String sendUser,
			String msgBody) {
		String msg;

		if (ChatProtocol.isImgFile(msgBody)) {
			msg = sendUser + " 发来图片";
		} else if (ChatProtocol.isAudioFile(msgBody)) {
			msg = sendUser + " 发来语音";
		} else if (ChatProtocol.isVideoFile(msgBody)) {
			msg = sendUser + " 发来视频";
		}
		else if (ChatProtocol.isMapPos(msgBody)) {
			msg = sendUser + " 发来位置";
		}else if (msgBody!=null&&msgBody.indexOf("[")!=-1&&msgBody.indexOf("]")!=-1){//表情
			msg = sendUser + " 发来表情";
		}else if (ChatProtocol.isChatPro(msgBody)){
			msg = "";
		}else {
			msg = sendUser + " 发来消息:" + msgBody;
		}
		return msg;
	}

}
