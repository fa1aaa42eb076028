/*
 * Sends chat messages over XMPP and makes one further attempt through a fresh login when sending
 * fails. sendMsg checks the network, calls onBeforeSend, then runs doSend, which opens an
 * XmppChatSession, sends, records the message through ChatMsgDao and reports success. Any
 * exception leads to reconnectAndSend, which disconnects, logs in again with the stored
 * credentials and calls doSend once more from the login listener. Each outcome goes to the
 * listener, or to the debug log when the listener is null.
 */
package com.torvero.yst.xmpp;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.config.YstSdk.LoginListener;
import com.torvero.yst.config.YstSdk.MessageSendListener;
import com.torvero.yst.dao.ChatMsgDao;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.NetworkUtil;

/**
 * 消息发送
 *
 */
public class MessageSender {
    /**
     * Context from the first getInstance call, kept for the life of the singleton and used for
     * network checks, sessions and login.
     */
    Context context;
    private static MessageSender instance;
    ChatMsgDao messageDao;

    private MessageSender(Context context) {
        this.context = context;
        messageDao = new ChatMsgDao(context);
    }

    /**
     * Builds the single instance lazily, checking again inside the class lock.
     */
    public static MessageSender getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageSender.class) {
                if (instance == null) {
                    instance = new MessageSender(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the shared instance, so calls to sendMsg run one at a time.
     */
    public synchronized void sendMsg(final String msgId, final String toUser, final String msgBody, final String subject, final MessageSendListener messageListener,String sessionId) {
        // Without a connection the send ends here, before onBeforeSend, with a local network error
        // as the reason.
        if (!NetworkUtil.getInstance(context).isNetworkConnected()) {
            if (messageListener != null) {
                messageListener.onFailed(msgId, toUser, msgBody, "本地网络异常");
            } else {
                logError("本地网络异常");
            }
            return;
        }

        if (messageListener != null) {
            messageListener.onBeforeSend(msgId, toUser, msgBody);
        }

        try {
            doSend(msgId, toUser, msgBody, subject, messageListener,sessionId);
        } catch (Exception e) {
            logException(e);
            // shouldRetry returns true for any message, so every exception leads to a reconnect.
            if (shouldRetry(("" + e))) {
                // The resend carries the same sessionId as its orderId.
                reconnectAndSend(msgId, toUser, msgBody, subject, messageListener, sessionId);
            } else {
                if (messageListener != null) {
                    messageListener.onFailed(msgId, toUser, msgBody, "" + e);
                } else {
                    logError("" + e);
                }
            }
        }
    }

    /**
     * orderId is the sessionId passed to sendMsg. The message is stored as sent only after
     * chat.sendMsg returns; an exception from either the send or the insert reaches the caller's
     * catch.
     */
    private void doSend(String msgId, String toUser, String msgBody, String subject, MessageSendListener messageListener,String orderId) throws Exception {
        XmppChatSession chat = new XmppChatSession(context, toUser, null);
        chat.sendMsg(msgBody, msgId, subject, orderId);

        logDebug("发送消息成功>>>" + msgId + "," + toUser + "," + msgBody+",subject="+subject);
        messageDao.insertSendMsg(SdkConfig.loginUser, toUser, msgBody, msgId, true, subject);
        if (messageListener != null) {
            messageListener.onSucess(msgId, toUser, msgBody);
        }
    }

    /**
     * Uses the current time in milliseconds as the session id.
     */
    private void reconnectAndSend(final String msgId, final String toUser, final String msgBody, final String subject, final MessageSendListener messageListener) {
        reconnectAndSend(msgId, toUser, msgBody, subject, messageListener, "" + System.currentTimeMillis());
    }

    /**
     * Reads the saved id and password before disconnecting, then logs in again. This path makes a
     * single further attempt: an exception in onSucess or a failed login goes straight to the
     * listener.
     */
    private void reconnectAndSend(final String msgId, final String toUser, final String msgBody, final String subject, final MessageSendListener messageListener, final String sessionId) {
        logInfo("重新连接再发...");
        String userName = LoginManager.getInstance(context).getLoginId();
        String userPassword = LoginManager.getInstance(context).getLoginPwd();
        LoginManager.getInstance(context).disconnect();
        LoginManager.getInstance(context).login(userName, userPassword, new LoginListener() {
            @Override
            public void onSucess() {
                logDebug("连接成功,开始发送消息...");
                try {
                    doSend(msgId, toUser, msgBody, subject, messageListener, sessionId);
                } catch (Exception e) {
                    if (messageListener != null) {
                        messageListener.onFailed(msgId, toUser, msgBody, "" + e);
                    } else {
                        logError("" + e);
                    }
                }
            }

            @Override
            public void onFailed(int status, String errMsg) {
                if (messageListener != null) {
                    messageListener.onFailed(msgId, toUser, msgBody, errMsg);
                } else {
                    logError(errMsg);
                }
            }
        });
    }

    /**
     * Ignores errMsg and returns true.
     */
    private boolean shouldRetry(String errMsg) {
        return true;
    }

    /**
     * All four log helpers write only when SdkConfig.getDebugXmpp() is true, so with it off a
     * failure without a listener leaves no trace.
     */
    protected void logDebug(String string) {
        if (SdkConfig.getDebugXmpp()) {
            Logger.debug(getClass().getSimpleName() + ">>    " + string);
        }
    }

    protected void logInfo(String string) {
        if (SdkConfig.getDebugXmpp()) {
            Logger.info(getClass().getSimpleName() + ">>    " + string);
        }
    }

    protected void logError(String string) {
        if (SdkConfig.getDebugXmpp()) {
            Logger.error(getClass().getSimpleName() + ">>    " + string);
        }
    }

    protected void logException(Exception e) {
        if (SdkConfig.getDebugXmpp()) {
            Logger.error(e);
        }
    }
}
