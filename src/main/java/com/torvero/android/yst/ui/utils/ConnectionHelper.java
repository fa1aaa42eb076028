/*
 * Drives an error overlay on the activity from network and login events delivered through
 * ChatNotifier, and shows a server-error toast at most once a minute. regListener attaches one
 * listener whose callbacks call showPageState and the ConnectionCallback; unRegListener removes
 * that same instance, so the two calls must be paired. Every showPageState call stores the current
 * time under ERR_DIFF_TIME_KEY in XmlPrefs, and checkLongDisconnect reads that time back to decide
 * whether to toast. View changes are posted with runOnUiThread, so these methods may be called
 * from any thread.
 */
package com.torvero.android.yst.ui.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torvero.android.yst.ChatNotifier;
import com.torvero.android.yst.ui.chat.chatcs.MessageSender;
import com.torvero.yst.config.YstSdk;
import com.torvero.yst.listener.ListenerHub;
import com.torvero.yst.util.DateUtil;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.ToastUtils;
import com.torvero.yst.util.XmlPrefs;

import java.util.Date;

public class ConnectionHelper {
	Activity activity;
	MessageSender chatService;
	//异常时间Key
	static final String ERR_DIFF_TIME_KEY = "err_diff_time";
	ConnectionCallback callback;
	ListenerHub.NetworkStatusListener networkListener;
	
	public ConnectionHelper(Activity activity,ConnectionCallback callback) {
		this.activity = activity;
		this.callback = callback;
		chatService = new MessageSender(activity);
	}
	
	/**
	 * Resets the overlay first, which also stores the time, then shows the error pane if the
	 * device reports no network.
	 */
	public void init(){
		showPageState(0,"");
		//检查一下本地网络是否打开了
		if (!NetworkUtil.getInstance(activity).isNetworkConnected()) {
			showPageState(1,"本地网络没有打开.");
		}
	}

	/**
	 * Removes whatever regListener stored; before regListener has run the field is still null.
	 */
	public void unRegListener(){
		ChatNotifier.getInstance(activity).removeListenerNetworkStatus(networkListener);
	}

	public void regListener(){
		// The listener is kept in networkListener as it is created so unRegListener can remove
		// that exact instance; calling regListener again replaces the reference.
		ChatNotifier.getInstance(activity).addListenerNetworkStatus(
			networkListener = new ListenerHub.NetworkStatusListener() {
				
				@Override
				public void onNetworkOpen() {
					logDebug("yst: open network");	
				}
				@Override
				public void onNetworkClose() {
					logDebug("yst: close network");	
					showPageState(1,"本地网络没有打开.");
					if(callback!=null) callback.onNetError();
				}		
				@Override
				public void onConnecting() {
					logDebug("Connecting");
				}		
				@Override
				public void onConnectSucess() {
					logDebug("ConnectSucess");
				}		
				@Override
				public void onConnectFailed() {
					logDebug("ConnectFailed");
					checkLongDisconnect();
				}
				@Override
				public void onLogining() {
					logDebug("Logining");
				}
				@Override
				public void onLoginSucess() {
					logDebug("LoginSucess");
					showPageState(0,"连接成功");
					if(callback!=null) callback.onLoginSucess();
				}
				@Override
				public void onLoginFailed() {
					logDebug("LoginFailed");
					checkLongDisconnect();
				}
			});
	}
	
	/**
	 * Toasts only when 60 or more seconds have passed since the stored time, then stores a new
	 * time, so further failures within the next minute stay silent. Example: stored 10:00:00,
	 * failure at 10:01:05 gives 65, the toast shows and the stored time becomes 10:01:05; a
	 * failure at 10:01:30 gives 25 and nothing shows. Because showPageState also stores the time,
	 * any page change restarts this count.
	 */
	protected void checkLongDisconnect(){
    	//检查异常时间
    	long diffSec = loadLastErrorDiff();
    	logError("连接失败啦，估计后台of服务器关闭了，上次服务器连接异常时间到目前为[秒]："+diffSec);
    	if(diffSec>=60){
			activity.runOnUiThread(new Runnable() {
				public void run() {
					ToastUtils.show(activity, "服务器连接异常!");
				}
			});
			saveErrorTime();
    	}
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
	 * Status 0 hides yst_page_error; any other value shows the error layout and hides the wait
	 * layout. yst_txt_error is set only for a non-empty errMsg, so an empty message keeps the
	 * previous text. The time is stored before the view change is posted.
	 */
	protected void showPageState(final int status,final String errMsg){
		//保存异常时间
		saveErrorTime();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(status==0){
					findView(getId("yst_page_error")).setVisibility(View.GONE);
				}else{
					findView(getId("yst_page_error")).setVisibility(View.VISIBLE);
					findView(getId("layout_page_error")).setVisibility(View.VISIBLE);
					findView(getId("layout_page_wait")).setVisibility(View.GONE);
					if(errMsg!=null && errMsg.length()>0){
						TextView tv = (TextView)findView(getId("yst_txt_error"));
						tv.setText(errMsg);
					}
				}
			}
		});
	}
	/**
	 * 保存异常时间
	 */
	protected void saveErrorTime(){
		String snow = DateUtil.formatDateTime(new Date());
		XmlPrefs.saveToXml(activity, ERR_DIFF_TIME_KEY, snow);
		Logger.info("        const_err_diff_time="+snow);
	}
	/**
	 * 计算上次保存的异常时间到现在的间隔
	 * 
	 * @return 时间间隔秒
	 */
	protected long loadLastErrorDiff(){
		long ds = 0;
		String snow = DateUtil.formatDateTime(new Date());
		Date preRunTime = null;
		// With no stored key the default is the current time, so the first call yields about 0
		// seconds.
		String tmp = XmlPrefs.getFromXml(activity, ERR_DIFF_TIME_KEY, snow);
		Logger.info("       const_err_diff_time="+tmp);
		if(tmp!=null && tmp.length()>0){
			// A value DateUtil cannot parse leaves preRunTime null, and the method returns 0
			// instead of throwing.
			try {
				preRunTime = DateUtil.parseDateTime(tmp);
			} catch (Exception e) {
			}
		} 
		//当前时间
		if (preRunTime == null) return ds;
		return DateUtil.getDiffSecond(DateUtil.now(), preRunTime);

	}
	
	public interface ConnectionCallback{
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
    protected void logDebug(String msg){
    		Logger.debug(msg);
    }
    protected void logError(String msg){
    	Logger.error(msg);
    }
    protected void logException(Exception e){
    	Logger.error(e);
    }
}
