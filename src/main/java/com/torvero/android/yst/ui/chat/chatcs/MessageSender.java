/*
 * Sends a chat message through the ChatNotifier singleton while a loading dialog is shown, then
 * forwards each result to the caller's listener. The wrapper listener hides the dialog in every
 * callback, onBeforeSend included, and then passes the same arguments on. A null callback only
 * skips the forwarding; the dialog is still hidden.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.content.Context;
import android.widget.Toast;

import com.torvero.android.yst.ChatNotifier;
import com.torvero.yst.config.YstSdk;
import com.torvero.yst.util.DialogHelper;
import com.torvero.yst.util.Logger;

public class MessageSender {
    Context context;
    /**
     * Created once per sender from the same Context and used only by showLoading and hideLoading.
     */
    DialogHelper dialogHelper;

    public MessageSender(Context context) {
        this.context = context;
        dialogHelper = new DialogHelper(context);
    }

    /**
     * 发送后的通知回调接口，（不管成功或失败，都会回调，所以在回调里要处理下发消息后的操作，包括成功或失败后的操作）
     */
    public void sendMsg(String msgId, String msg, String toUser, String subject,
            YstSdk.MessageSendListener callback, String sessionId) {
        logDebug("发消息");

        // This dialog is closed by whichever wrapper callback runs first, because onBeforeSend
        // hides it just as onSucess and onFailed do.
        showLoading("正在发送...");

        // The arguments are reordered here: ChatNotifier takes toUser before msg, unlike this
        // method's own parameter list, and sessionId comes after the listener.
        ChatNotifier.getInstance(context).sendMsg(msgId, toUser, msg, subject,
                new YstSdk.MessageSendListener() {

                    @Override
                    public void onSucess(String msgId, String from, String msgBody) {
                        hideLoading();

                        // The caller's listener is optional; without it the result is only used to
                        // close the dialog.
                        if (callback != null) {
                            callback.onSucess(msgId, from, msgBody);
                        }
                    }

                    @Override
                    public void onFailed(String msgId, String toUser, String msgBody, String errMsg) {
                        hideLoading();

                        if (callback != null) {
                            callback.onFailed(msgId, toUser, msgBody, errMsg);
                        }
                    }

                    @Override
                    public void onBeforeSend(String msgId, String toUser, String msgBody) {
                        hideLoading();

                        if (callback != null) {
                            callback.onBeforeSend(msgId, toUser, msgBody);
                        }
                    }
                }, sessionId);
    }

    protected void showLoading(String msg) {
        dialogHelper.showDailogLoading(msg);
    }

    protected void hideLoading() {
        dialogHelper.hideDailogLoading();
    }

    protected void showToast(String string) {
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }

    protected void logDebug(String string) {
        Logger.debug(string);
    }

    protected void logError(Exception e) {
        Logger.error(e);
    }

}
