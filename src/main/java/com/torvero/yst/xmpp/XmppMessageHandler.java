/*
 * regMsgListener always stops any earlier receiver before creating a new one, so repeated calls
 * leave a single active receiver, and unRegListener may be called at any time. Results whose
 * packet field is not "message" are ignored. Fields are read with opt methods, so missing ones
 * become empty strings; body and stamp become null instead.
 */
package com.torvero.yst.xmpp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.dao.ChatMsgDao;
import com.torvero.yst.listener.ListenerHub;
import com.torvero.yst.listener.NotiListener;
import com.torvero.yst.util.Logger;

import org.json.JSONObject;

/**
 * 收到的消息分发: 普通单聊消息存入本地并通知界面与通知栏; 控制消息(邀请、转接、结束会话、上下线、回执)
 * 及非chat类型消息交给onOtherMsg; 群聊消息交给onGroupChatMsg; 错误消息交给onFailed. 在主线程通知.
 */
public class XmppMessageHandler {
	private static XmppMessageHandler instance;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private XmlPacketReceiver receiver;

	private XmppMessageHandler(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized XmppMessageHandler getInstance(Context context) {
		if (instance == null)
			instance = new XmppMessageHandler(context);
		return instance;
	}

	public synchronized void regMsgListener() throws Exception {
		// Stopping the previous receiver first keeps each message from being delivered twice.
		unRegListener();
		receiver = new XmlPacketReceiver(context, new XmlPacketReceiver.ResultCallback() {
			@Override
			public void exec(final JSONObject result) {
				if ("message".equals(result.optString("packet"))) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							dispatch(result);
						}
					});
				}
			}
		});
	}

	public synchronized void unRegListener() {
		if (receiver != null) {
			receiver.stop();
			receiver = null;
		}
	}

	private void dispatch(JSONObject json) {
		String type = json.optString("type"), msgId = json.optString("id"), body = json.optString("body", null);
		String from = json.optString("from"), stamp = json.optString("stamp", null), full = json.toString();
		// The user part of the jid: "u1@host/r" gives "u1". A from with no '@', or starting with
		// '@', is kept whole.
		String sendUser = from.indexOf('@') > 0 ? from.substring(0, from.indexOf('@')) : from;
		Logger.debug("XmppMessageHandler>> " + full);
		if ("error".equals(type)) {
			ListenerHub.getInstance().onFailed(msgId, full);
		} else if (body == null) {
			return;
		} else if ("groupchat".equals(type)) {
			// The part after '/' is passed as the resource; "room@host/nick" gives "nick".
			String resource = from.indexOf('/') > 0 ? from.substring(from.indexOf('/') + 1) : "";
			ListenerHub.getInstance().onGroupChatMsg(resource, sendUser, msgId, body, stamp, full);
		} else if (!"chat".equals(type) || isControl(body)) {
			ListenerHub.getInstance().onOtherMsg(type, sendUser, msgId, body, stamp, full);
		} else {
			String fromMD5 = json.optJSONObject("properties").optString("fromMD5Uid");
			// Hidden protocol bodies are not saved, but they still raise the notification and
			// reach the listener.
			if (!ChatProtocol.isHideProtocol(body))
				new ChatMsgDao(context).insertRecMsg(sendUser, SdkConfig.loginUser, body, msgId, fromMD5, SdkConfig.uidMd5);
			NotiListener.showNotification(context, sendUser, fromMD5, body, true, NotiListener.Noti_type.CHAT_SERVER);
			ListenerHub.getInstance().onSingleChatMsg(sendUser, fromMD5, msgId, body, stamp, full);
		}
	}

	/**
	 * Invite, transfer and end-session bodies are matched by ChatProtocol's tests; the online,
	 * offline and receipt texts must match exactly.
	 */
	private static boolean isControl(String body) {
		return ChatProtocol.isInvite(body) || ChatProtocol.isTransfer(body) || ChatProtocol.isEndSession(body)
				|| ChatProtocol.ONLINE_TAG.equals(body) || ChatProtocol.OFFLINE_TAG.equals(body)
				|| "[已收到]".equals(body);
	}
}
