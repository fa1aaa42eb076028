/*
 * Lazily created singleton that relays SDK events to four separate groups of listeners:
 * message-update, YstSdk message, generic change, and network/login status. Each group has its own
 * list with add, remove-one and clear methods. Each notify method walks that list in the order
 * listeners were added and calls the same method on every entry. Lists accept duplicates, so a
 * listener added twice is called twice, and notifying an empty list does nothing.
 */
package com.torvero.yst.listener;

import java.util.ArrayList;
import java.util.List;

import com.torvero.yst.config.YstSdk;

import org.json.JSONObject;

/**
 * 监听集散中心
 *
 * 分三块：1.listener定义；2.添加、删除监听者；3.监听响应触发通知方法
 *
 */
public class ListenerHub {
    private ListenerHub(){}
    private static ListenerHub instance;
    /**
     * The first null test runs without the lock and skips it once the instance exists. The second
     * test, inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static ListenerHub getInstance(){
        if (instance==null){
            synchronized (ListenerHub.class){
                if (instance==null){
                    instance = new ListenerHub();
                }
            }
        }
        return instance;
    }

    //region 注册消息发生变动时监听MsgUpdateListener
    public interface MsgChgListener {
        /**
         * Values arrive as strings. notiChg_MsgUpdate passes the JSON text first and the chat type
         * second, while notiChg_MsgChg forwards whatever values it was given.
         */
        void notiChg(String... value);
    }

    /**
     * Kept apart from msgChgListeners even though MsgUpdateListener extends MsgChgListener, so a
     * listener only hears the events of the list it was added to.
     */
    List<MsgUpdateListener> msgUpdateListeners = new ArrayList<MsgUpdateListener>();

    public interface MsgUpdateListener extends MsgChgListener {
    }

    public void notiChg_MsgUpdate(JSONObject json, int chatType) {
        for (MsgUpdateListener item : msgUpdateListeners) {
            // String concatenation turns both values into text: a null json becomes "null", and
            // chatType 2 becomes "2".
            item.notiChg("" + json, "" + chatType);
        }
    }

    public void addListenerMsgUpdate(MsgUpdateListener vListener) {
        msgUpdateListeners.add(vListener);
    }

    public void removeListenerMsgUpdate(MsgUpdateListener vListener) {
        // List.remove drops only the first equal entry, so a listener added twice stays registered
        // once.
        msgUpdateListeners.remove(vListener);
    }

    public void removeListenerMsgUpdate() {
        msgUpdateListeners.clear();
    }

    //endregion

    //region 消息收发监听MessageListener
    List<YstSdk.MessageListener> messageListeners = new ArrayList<>();

    public void addMessageListener(YstSdk.MessageListener vListener) {
        messageListeners.add(vListener);
    }

    public void removeMessageListener(YstSdk.MessageListener vListener) {
        messageListeners.remove(vListener);
    }

    public void removeMessageListener() {
        messageListeners.clear();
    }

    /**
     * These four relays pass their arguments unchanged, and in the same order, to the same-named
     * YstSdk.MessageListener method.
     */
    public void onSingleChatMsg(String from,String sendMD5Id,String msgId,String msg, String stamp, String fullMsg) {
        for (YstSdk.MessageListener item : messageListeners) {
            item.onSingleChatMsg(from,sendMD5Id,msgId,msg, stamp, fullMsg);
        }
    }
    public void onGroupChatMsg(String from,String mucId,String msgId,String msg, String stamp, String fullMsg) {
        for (YstSdk.MessageListener item : messageListeners) {
            item.onGroupChatMsg(from,mucId,msgId,msg, stamp, fullMsg);
        }
    }
    public void onOtherMsg(String type,String from,String msgId,String msg, String stamp, String fullMsg) {
        for (YstSdk.MessageListener item : messageListeners) {
            item.onOtherMsg(type,from,msgId,msg,stamp, fullMsg);
        }
    }
    public void onFailed(String msgId,String failedMsg) {
        for (YstSdk.MessageListener item : messageListeners) {
            item.onFailed(msgId,failedMsg);
        }
    }
    //endregion

    //region 通用信息更新MsgChgListener
    List<MsgChgListener> msgChgListeners=new ArrayList<MsgChgListener>();
    public void addListenerMsgChg(MsgChgListener vListener){
        msgChgListeners.add(vListener);
    }
    public void removeListenerMsgChg(MsgChgListener vListener){
        msgChgListeners.remove(vListener);
    }
    public void removeListenerMsgChg(){
        msgChgListeners.clear();
    }
    /**
     * The varargs array is passed on as is, so every listener sees the same array instance. A call
     * with no values passes an empty array.
     */
    public void notiChg_MsgChg(String... value){
        for(MsgChgListener item:msgChgListeners){
            item.notiChg(value);
        }
    }
    //endregion

    //region 网络变化监听NetworkStatusListener
    public interface NetworkStatusListener{
        /**
         * Eight callbacks across three phases: network availability, connection and login. Each
         * noti method below calls exactly one of them.
         */
        void onNetworkOpen();void onNetworkClose();
        void onConnecting();        void onConnectSucess();         void onConnectFailed();
        void onLogining();        void onLoginSucess();         void onLoginFailed();
    }
    List<NetworkStatusListener> networkListeners=new ArrayList<NetworkStatusListener>();
    public void notiNetworkOpen(){
        for(NetworkStatusListener item:networkListeners){
            item.onNetworkOpen();
        }
    }
    public void notiNetworkClose(){
        for(NetworkStatusListener item:networkListeners){
            item.onNetworkClose();
        }
    }
    public void notiConnecting(){
        for(NetworkStatusListener item:networkListeners){
            item.onConnecting();
        }
    }
    public void notiConnectSucess(){
        for(NetworkStatusListener item:networkListeners){
            item.onConnectSucess();
        }
    }
    public void notiConnectFailed(){
        for(NetworkStatusListener item:networkListeners){
            item.onConnectFailed();
        }
    }

    public void notiLogining(){
        for(NetworkStatusListener item:networkListeners){
            item.onLogining();
        }
    }
    public void notiLoginSucess(){
        for(NetworkStatusListener item:networkListeners){
            item.onLoginSucess();
        }
    }
    public void notiLoginFailed(){
        for(NetworkStatusListener item:networkListeners){
            item.onLoginFailed();
        }
    }

    public void addListenerNetworkStatus(NetworkStatusListener vListener){
        networkListeners.add(vListener);
    }
    public void removeListenerNetworkStatus(NetworkStatusListener vListener){
        networkListeners.remove(vListener);
    }
    /**
     * Clearing removes every status listener, including ones registered by other users of the
     * shared singleton.
     */
    public void removeListenerNetworkStatus(){
        networkListeners.clear();
    }
    //endregion



}
