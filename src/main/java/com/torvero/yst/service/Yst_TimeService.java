/*
 * Timer-driven service that, every three seconds while the network is up, checks that the XMPP
 * login is neither done nor in progress. If this holds on four checks one second apart, it posts
 * to its Handler, which starts Yst_NetworkChangeService on the main thread. The same Handler shows
 * activity tips and registration tips from String arrays holding message, image and position.
 */
package com.torvero.yst.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torvero.android.yst.ChatNotifier;
import com.torvero.yst.listener.ActivityNotifier;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.xmpp.LoginManager;

public class Yst_TimeService extends Yst_BaseTimeService {
	private static double ratio=1.0f;
	private static final int MSG_CONNECT=0,MSG_REG_TIPS=1,MSG_TIPS=2,INTERVAL_SECONDS = 3;
	LoginManager xmppManager;
	
	
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CONNECT) {
				startConnServer();
			}
			else if (msg.what == MSG_TIPS){
				String infos[]=(String[])msg.obj;
				Logger.debug("tips info:"+infos[0]+","+infos[1]+","+infos[2]);
				// Before a tip is shown with no callbacks yet, ChatNotifier is asked to set up
				// activity notifications; registration tips skip this step.
				if (ActivityNotifier.activityNotiCallbacks.size()==0)initActNoti();
				
				ActivityNotifier.showActivityNotiTips(infos[0], infos[1], infos[2]);
			}
			else if (msg.what == MSG_REG_TIPS){
				String infos[]=(String[])msg.obj;
				Logger.debug("reg_tips info:"+infos[0]+","+infos[1]+","+infos[2]);
				ActivityNotifier.showActivityNotiReg(infos[0], infos[1], infos[2]);		
			}
		}
	};

	//region xxxxBaseTimeService实现
    /**
     * 初始化服务
     */
    @Override
    public void onCreate() {
    	//调整时间
    	intervalSeconds=INTERVAL_SECONDS;
    	
    	xmppManager=LoginManager.getInstance(this);
    	// The interval must be set before super.onCreate(), which reads it when scheduling. If set
    	// afterwards, the default 60 seconds would apply.
    	super.onCreate();
    }
    
    /**
     * 启动连接服务
     */
	protected void startConnServer(){
		try {
			logDebug("Timeserver/startConnServer...");
			startService(new Intent(this,Yst_NetworkChangeService.class));
		} catch (Exception e) {
			Logger.error(e);
		}
	}
	
	//endregion
	@Override
	public void exec(){
		if(NetworkUtil.getInstance(this).isNetworkConnected()){			
			try {
				tryConnectWithRetry();
			} catch (InterruptedException e1) {
				Logger.error(e1);
			}
		}
	}
	
	//region 逻辑函数
	private void tryConnectWithRetry()throws InterruptedException{
		// The login must stay free on four checks over about three seconds. Any failed check ends
		// the attempt until the next timer run.
		boolean connectable=canConnect();
		if(connectable)Thread.sleep(1000);
		else return;
		connectable=canConnect();
		if(connectable)Thread.sleep(1000);
		else return;
		connectable=canConnect();
		if(connectable)Thread.sleep(1000);
		else return;
		connectable=canConnect();
		if(connectable){					
			logDebug("Timer:开始连接>>>>");
			handler.sendMessage(handler.obtainMessage(MSG_CONNECT, null));
		}			
	}
	
	private boolean canConnect(){
		boolean res=false;
			if (!xmppManager.hasLogin()){
				if (!xmppManager.isLogining())res=true;
				else{
					logDebug("2. xmpp is logining...");
				}
			}
			else {
				logDebug("1. xmpp has login!");
			}
		
		return res;
	}
	
	protected void initActNoti(){
		ChatNotifier.getInstance(this).initActNoti();
	}

	
	//endregion
}
