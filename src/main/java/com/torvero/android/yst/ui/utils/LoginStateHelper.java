/*
 * Mirrors the connection state onto an activity overlay with two panes, an error pane and a
 * waiting pane, using ChatNotifier network events and LoginManager state. init picks the starting
 * pane from the current network and login state. After that, the listener from regListener keeps
 * the overlay current and forwards login success and network loss to the LoginCallback. Every
 * showPageState call is posted to the UI thread, so the callbacks may come from any thread.
 */
package com.torvero.android.yst.ui.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torvero.android.yst.ChatNotifier;
import com.torvero.android.yst.ui.chat.chatcs.MessageSender;
import com.torvero.yst.config.YstSdk;
import com.torvero.yst.listener.ListenerHub;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.ToastUtils;
import com.torvero.yst.xmpp.LoginManager;

public class LoginStateHelper {
	Activity activity;
	LoginCallback callback;
	MessageSender chatService;
	
	ListenerHub.NetworkStatusListener networkListener;
	
	public LoginStateHelper(Activity activity,LoginCallback callback) {
		this.activity = activity;
		this.callback = callback;
		chatService = new MessageSender(activity);
	}
	
	/**
	 * Checks in this order: no network shows the error pane, a login in progress shows the waiting
	 * pane, and not logged in shows the error pane. When already logged in, the initial status 0
	 * reset stands.
	 */
	public void init(){
		showPageState(0,"");
		//检查一下本地网络是否打开了
		if (!NetworkUtil.getInstance(activity).isNetworkConnected()) {
			showPageState(1,"本地网络没有打开.");
		}else if (LoginManager.getInstance(activity).isLogining()) {
			showPageState(2,"连接中...");
		}else if (!LoginManager.getInstance(activity).hasLogin()) {
			showPageState(1,"连接异常");
		}
	}

	public void unRegListener(){
		ChatNotifier.getInstance(activity).removeListenerNetworkStatus(networkListener);
	}

	public void regListener(){
		ChatNotifier.getInstance(activity).addListenerNetworkStatus(
			networkListener = new ListenerHub.NetworkStatusListener() {
				
				@Override
				public void onNetworkOpen() {
					logInfo("yst: open network");	
				}
				@Override
				public void onNetworkClose() {
					logInfo("yst: close network");	
					showPageState(1,"本地网络没有打开.");
					if(callback!=null) callback.onNetError();
				}		
				@Override
				public void onConnecting() {
					logInfo("Connecting");
					showPageState(2,"正在连接...");
				}		
				@Override
				public void onConnectSucess() {
					logInfo("ConnectSucess");
				}		
				@Override
				public void onConnectFailed() {
					logInfo("ConnectFailed");
					// Waits 3 seconds on a background thread before deciding, so a reconnect or
					// login that starts in the meantime keeps the overlay from showing an error;
					// the error shows only if LoginManager reports neither logged in nor logging
					// in.
					new Thread(){
						public void run() {
							try {
								// An interrupted sleep is ignored and the check runs at once.
								sleep(3000);
							} catch (Exception e) {
							}
							if(!LoginManager.getInstance(activity).hasLogin() && !LoginManager.getInstance(activity).isLogining())
								showPageState(1,"网络异常!");
						};
					}.start();
				}
				@Override
				public void onLogining() {
					logInfo("Logining");
				}
				@Override
				public void onLoginSucess() {
					logInfo("LoginSucess");
					showPageState(0,"连接成功");
					if(callback!=null) callback.onLoginSucess();
				}
				@Override
				public void onLoginFailed() {
					logInfo("LoginFailed");
					showPageState(1,"无法连接到服务器!");
				}
			});
	}
	
	public void connectAgain(){
		ChatNotifier.getInstance(activity).login(new YstSdk.LoginListener() {
			@Override
			public void onSucess() {
				showPageState(0,"");
			}
			
			@Override
			public void onFailed(int statusCode, String errorMsg) {
				showPageState(1,"连接失败!");
			}
		});
	}
	
	/**
	 * Status 0 hides the whole overlay. Status 2 shows the waiting pane and writes errMsg to
	 * yst_txt_wait; any other nonzero value shows the error pane and writes to yst_txt_error. A
	 * null or empty message leaves the previous text. Example: onConnecting passes 2, so the wait
	 * pane appears with its message.
	 */
	protected void showPageState(final int status,final String errMsg){
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(status==0){
					findView(getId("yst_page_error")).setVisibility(View.GONE);
				}else{
					findView(getId("yst_page_error")).setVisibility(View.VISIBLE);
					if(status==2){
						findView(getId("layout_page_error")).setVisibility(View.GONE);
						findView(getId("layout_page_wait")).setVisibility(View.VISIBLE);
						if(errMsg!=null && errMsg.length()>0){
							TextView tv = (TextView)findView(getId("yst_txt_wait"));
							tv.setText(errMsg);
						}
					}else{
						findView(getId("layout_page_error")).setVisibility(View.VISIBLE);
						findView(getId("layout_page_wait")).setVisibility(View.GONE);
						if(errMsg!=null && errMsg.length()>0){
							TextView tv = (TextView)findView(getId("yst_txt_error"));
							tv.setText(errMsg);
						}
					}
				}
			}
		});
	}
	
	public interface LoginCallback{
		public void onLoginSucess();
		public void onNetError();
		
	}
	
	public int getId(String id){
		return ResourceUtils.getId(activity, id);
	}
	private View findView(int id){
		return activity.findViewById(id);
	}
	protected void showToast(String text){
		ToastUtils.show(activity, text);
	}
    /**
     * Writes through Logger.debug.
     */
    protected void logInfo(String msg){
    		Logger.debug(msg);
    }
    protected void logError(String msg){
    	Logger.error(msg);
    }
    protected void logException(Exception e){
    	Logger.error(e);
    }
}
