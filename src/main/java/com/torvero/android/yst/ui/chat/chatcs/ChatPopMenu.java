/*
 * Shows a small popup beside a chat bubble with copy and delete actions for one message. showPop
 * stores the message and builds the popup view on first use. It then toggles: an open popup is
 * closed, otherwise the popup opens on the left or right side as way selects. A copy click puts
 * the message text on the clipboard and a delete click goes to the listener; both then close the
 * popup. Nothing here calls onSend or onSave.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.torvero.android.yst.ui.base.BasePopup;
import com.torvero.yst.dao.model.ChatMessage;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtil;
import com.torvero.yst.util.ScreenUtil;

/**
 * 聊天气泡式弹出菜单
 *
 */
public class ChatPopMenu {
    public interface PopActionListener {
        void onDelete(View v);
        void onSend(View v);
        void onSave(View v);
    }

    /**
     * Each call builds a new menu whose popView starts null, so through this entry point the popup
     * always opens and never toggles closed.
     */
    public static void showPopView(Activity context, View view, ChatMessage info, int way, PopActionListener callback) {
        ChatPopMenu pop = new ChatPopMenu(context, callback);
        pop.showPop(view, info, way);
    }

    Activity activity;
    // PopupWindow 消息弹出菜单
    PopMenuView popView;
    // 当前操作的信息
    ChatMessage messageInfo;

    PopActionListener listener;
    public ChatPopMenu(Activity context, PopActionListener callback) {
        this.activity = context;
        this.listener = callback;
    }

    public void showPop(View view, ChatMessage info, int way){
        this.messageInfo = info;
        if (popView == null) {
            popView = new PopMenuView(activity);
        }
        if (popView.isShowing()) {
            popView.close();
        }else {
            int w = ScreenUtil.getInstance(activity).getWidth();

            // Left-side bubbles get a horizontal offset of screen width minus 100; right-side ones
            // a fixed -120. Both are raised by 60.
            if (way == 1) {//left
                popView.showLeft(view, w - 100, -60);
            }else {
                popView.showRight(view, -120, -60);
            }
        }
    }

    public int getId(String id) {
        return ResourceUtil.getId(activity, id);
    }

    public class PopMenuView extends BasePopup {
        View copyButton;
        View deleteButton;

        public PopMenuView(Activity context) {
            super(context, ResourceUtil.getLayoutId(context, "yst_activity_chat_new_pop"), 130, 53,ResourceUtil.getDrawableId(context, "yst_chat_pop_bg"));
            init();
        }

        public void init() {
            copyButton = getClickView(ChatPopMenu.this.getId("yst_btn_copy"));
            deleteButton = getClickView(ChatPopMenu.this.getId("yst_btn_del"));
        }

        @Override
        public void doClickEvent(View v) {
            // Ids are looked up by resource name on each click, so the layout must define
            // yst_btn_copy and yst_btn_del.
            if (v.getId() == ChatPopMenu.this.getId("yst_btn_copy")) {
                doCopy(messageInfo.message);
                showMsg(activity, "已复制");
            } else if (v.getId() == ChatPopMenu.this.getId("yst_btn_del")) {
                if(listener!=null){
                    listener.onDelete(v);
                }
            }

            // Runs for every click, including views that match neither id.
            close();
        }
    }

    public void doCopy(String text){
        try{
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
        catch(Exception e){
            Logger.error(e.toString());
        }
    }
}
