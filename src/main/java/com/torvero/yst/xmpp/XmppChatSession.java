/*
 * Wraps one Smack chat with a fixed peer on the shared connection obtained from XmppManager, sends
 * plain or property-carrying messages and hands received ones to a MessageCallback. The
 * constructor gets the connection, completes a bare user name with the server's service name and
 * creates the chat. RegListener then registers this object with the ChatManager, so chatCreated
 * attaches the shared MessageReceiver to each chat it is told about. Each send method only logs
 * when no chat exists, and logging depends on SdkConfig.getDebugXmpp().
 */
package com.torvero.yst.xmpp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.XmlPrefs;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

/**
 * 
 * @描述: 聊天管理类，创建chat session，处理消息发送和接收
 */
public class XmppChatSession implements ChatManagerListener {

	Chat chat;

	Context context;
	MessageCallback callback;

	private XMPPConnection connection;

	private ChatManager chatManager;

	/**
	 * One receiver instance is shared by all chats, so UnRegListener can detach it by reference
	 * and all incoming messages go to the one callback.
	 */
	private MessageReceiver messageListener = new MessageReceiver();

	/**
	 * 创建聊天
	 * 
	 * context上下文
	 * 
	 * chatUser发起聊天的用户: xmpp5:admin
	 *            或admin@xmpp5,如果没有@后面部分自动填充当时登陆的domain
	 * callback
	 * 设置消息返回接口
	 * 
	 */
	public XmppChatSession(final Context context, String chatUser,
			MessageCallback callback) throws XMPPException {

		this.context = context;
		this.callback = callback;
		// Any failure, including the connection lookup, is logged and rethrown as an
		// XMPPException, so no session without a chat is handed out.
		try {
			connection = (XmppManager.getInstance(context)).getConnectObj();
			chatManager = connection.getChatManager();

			// A user with no "@" gets the connection's service name appended, e.g. admin on a
			// service named xmpp5 becomes admin@xmpp5; a name already containing "@" is used as
			// is.
			if (chatUser.indexOf("@") == -1) {
				chatUser = chatUser + "@" + connection.getServiceName();
				logDebug(chatUser);
			}
			chat = chatManager.createChat(chatUser, null);

		} catch (Exception e) {
			logException(e);
			throw new XMPPException(e);
		}
	}

	/**
	 * 注册监听器
	 */
	public void RegListener() {

		if (chatManager != null) {
			chatManager.addChatListener(this);
			logDebug("__is listener chat........");

		} else {
			logError("chatmanager is null!");
		}
	}

	/**
	 * 注销监听器
	 */
	public void UnRegListener() {
		// Checking chat also guards chatManager, since the constructor assigns chatManager before
		// chat and throws if either step fails.
		if (chat != null) {
			chatManager.removeChatListener(this);
			chat.removeMessageListener(messageListener);
		} else {
			logError("newChat is null!");
		}
	}

	/**
	 * 发送消息
	 */
	public void sendMsg(String text) throws XMPPException {

		if (chat != null) {
			chat.sendMessage(text);
			logDebug("  say:" + text);
		} else {
			logError("newChat is null!");
		}
	}

	/**
	 * 发送消息
	 */
	public void sendCallbackMsg(String text, String pakegId, String title)
			throws Exception {

		if (chat != null) {

			Message message = new Message();
			// Sent as a headline to a fixed address, with userName read from stored preferences
			// and empty when it is not set.
			message.setType(Message.Type.headline);
			message.setPacketID(pakegId);
			message.setTo("server@xmpp-host.example");
			message.setProperty("callbackmsg", "send_by_web_onlyapp");
			message.setProperty("userName", XmlPrefs.getFromXml(context, "userName", ""));
			message.setBody(text);

			chat.sendMessage(message);

			Log.e("callback", message.toXML().toString());

		} else {
			logError("newChat is null!");
		}
	}

	/**
	 * 发送消息
	 */
	public void sendMsg(String text, String pakegId, String title,
			String sessionId) throws Exception {

		if (chat != null) {
			Message message = new Message();
			message.setPacketID(pakegId);
			message.setType(Message.Type.chat);
			// Subject, orderId and userName are added only when non-empty, while callbackmsg and
			// sessionId are always set, so the receiver can rely on those two properties.
			if (title != null && title.length() > 0) {
				message.setSubject(title);
				logDebug("  subject:" + title);
			}
			message.setProperty("callbackmsg", "callbackmsg");
			message.setProperty("sessionId", sessionId);
			String orderId = XmlPrefs.getFromXml(context, "orderId", "");
			if (!TextUtils.isEmpty(orderId)) {
				message.setProperty("orderId", orderId);
			}
			String userName = XmlPrefs.getFromXml(context, "userName", "");
			if (!TextUtils.isEmpty(userName)) {
				message.setProperty("userName", userName);
			}
			// The order matters: &quot; is restored first, then ":&nbsp;" and ": " collapse to
			// ":". For example, {&quot;a&quot;: 1} becomes {"a":1}. This also removes colon-space
			// inside plain text.
			text = text.replaceAll("&quot;", "\"");
			text = text.replaceAll(":&nbsp;", ":");
			text = text.replaceAll(": ", ":");
			message.setBody(text);

			chat.sendMessage(message);
			Log.e("temp", "temp:"+message.toXML().replaceAll("&quot;", "\"").replaceAll(":&nbsp;", ":").replaceAll(": ", ":"));

		} else {
			logError("newChat is null!");
		}
	}

	private String getSubjectPrefix(String title) {
		// The prefix is the text before the first underscore and needs at least one character
		// before it: shop_42 gives shop, while _42 or a title with no underscore gives "".
		return title.indexOf("_") > 0 ? title.substring(0, title.indexOf("_"))
				: "";
	}

	@SuppressWarnings("unused")
	private String getSubjectSuffix(String title) {
		return title.indexOf("_") > 0 ? title.substring(title.indexOf("_") + 1)
				: "";
	}

	private class MessageReceiver implements MessageListener {

		@Override
		public void processMessage(Chat chat,
				Message message) {

			String result = message.getFrom() + ":" + message.getBody();
			logDebug("  rec data:" + result);

			if (callback != null) {
				// Passes the raw sender and body on as received, with no ChatProtocol parsing.
				callback.exec(message.getFrom(), message.getBody());
			} else {
				logError("forget set callback");
			}
		}
	}

	@Override
	public void chatCreated(Chat chat,
			boolean arg1) {

		// Attaches the shared receiver to every chat the manager reports, whether it was created
		// locally or started by the peer.
		chat.addMessageListener(messageListener);
	}

	/**
	 * 用于set调用函数，返回收到的消息
	 * 
	 */
	public interface MessageCallback {
		public void exec(String from, String message);
	}

	// 以下为日志输出
	protected void logDebug(String text) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.debug(getClass().getSimpleName() + ">>    " + text);
		}
	}

	protected void logInfo(String text) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.info(getClass().getSimpleName() + ">>    " + text);
		}
	}

	protected void logError(String text) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.error(getClass().getSimpleName() + ">>    " + text);
		}
	}

	protected void logException(Exception e) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.error(e);
		}
	}
}
