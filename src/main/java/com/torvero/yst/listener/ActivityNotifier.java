/*
 * Fans activity notices out to every callback in one shared static list. Callers add callbacks
 * first; each show method then passes the same message, image and position strings to the matching
 * callback method, in the order the callbacks were added. When the list is empty it logs an error
 * and delivers nothing.
 */
package com.torvero.yst.listener;

import com.torvero.yst.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivityNotifier {

    /**
     * The list is public and static, so it is shared by the whole process. Yst_TimeService reads
     * its size directly. Duplicates are kept, and each copy gets called.
     */
    public static List<ActivityNotiCallback> activityNotiCallbacks = new ArrayList<>();
    public static void addActivityNotiCallback(ActivityNotiCallback activityNotiCallback) {
        activityNotiCallbacks.add(activityNotiCallback);
    }
    // 显示通知提示
    public static void showActivityNotiTips(String msg, String img, String pos) {
        if (activityNotiCallbacks.size() == 0) Logger.error("no design:mActivityNotiCallbackList");
        for (ActivityNotiCallback callback : activityNotiCallbacks) {
            callback.onShowTips(msg, img, pos);
        }
    }

    // 注册激活规则-通知
    public static void showActivityNotiReg(String msg, String img, String pos) {
        if (activityNotiCallbacks.size() == 0) Logger.error("no mActivityNotiCallbackList");
        for (ActivityNotiCallback callback : activityNotiCallbacks) {
            callback.onShowRegAct(msg, img, pos);
        }
    }
    //region 消息显示回调

    /**
     * 实现对通知界面的响应
     */
    public interface ActivityNotiCallback {

        // 提示内容
        void onShowTips(String msg, String img, String pos);
        // 注册提示
        void onShowRegAct(String msg, String img, String pos);

    }
    //endregion
}
