/*
 * Started service that, on each start, turns on debug flags if a "youkedebug" file exists under
 * the SD card path and initialises the chat database. When uidMd5 is empty it also creates a key,
 * registers with the server and sets up system notifications. It then probes the network on a
 * background thread and reports back through a Handler on the starting thread. On success it
 * broadcasts status 1 and calls notiNetworkOpen. On failure it broadcasts 0, calls
 * notiNetworkClose and disconnects LoginManager.
 */
package com.torvero.yst.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torvero.android.yst.ChatNotifier;
import com.torvero.yst.app.crash.ServerRegistrar;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.listener.ListenerHub;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.xmpp.LoginManager;

import java.io.File;

/**
 * 负责服务器注册，负责网络连接变动
 *
 */
public class Yst_NetworkChangeService extends Yst_BaseService {

	public static boolean started=false;
	boolean networkConnected=false;
	
	
	
	
	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		//debug mode
		File f=new File(SdkConfig.getSDCardPath(this)+File.separator+"youkedebug");
		if (f.exists()){
			SdkConfig.debugMode=true;
			SdkConfig.debugChat =true;
			SdkConfig.debugNetwork=true;
			SdkConfig.setDebugXmpp(true);
		}
		
		// 初始化数据库
		ChatNotifier.getInstance(this).initDb();
        //获取key
        if (SdkConfig.uidMd5==null || SdkConfig.uidMd5.length()==0){
        	ChatNotifier.getInstance(this).initKey();
        	//注册到服务器
			(new ServerRegistrar(this)).regToServer();
			ChatNotifier.getInstance(this).initSysNoti();
			
		}
		//检查网络是否在线，在线通知LoginManager连接服务器
        checkNetworkAsync();	
		
		ChatNotifier.getInstance(this).initActNoti();
       }

	@SuppressLint("HandlerLeak")
	private void checkNetworkAsync(){
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					// Only when the app runs in the background is the connection dropped and a
					// fresh automatic login started. In the foreground the current connection is
					// left as it is.
					if (ChatNotifier.getInstance(context).isRunInBackGround()) {
						LoginManager.getInstance(context).disconnect();
						LoginManager.getInstance(context).autoLoginServer(null);
					}
					
					broadcastNetworkStatus(true);	
					ListenerHub.getInstance().notiNetworkOpen();
					
				} else {
					broadcastNetworkStatus(false);	
					ListenerHub.getInstance().notiNetworkClose();	
                	LoginManager.getInstance(context).disconnect();
				}
			}
		};
		Thread thread=new Thread() {
			@Override
			public void run() {
				try{
					int cnt = 5;
					// Local to each run. Overlapping onStart calls start threads that each
					// keep their own result.
					boolean networkConnected=false;
					// Polls up to five times, one second apart. An offline device is reported
					// closed after about five seconds, while a connected one is reported on the
					// first check.
					for(int i=0;i<cnt;i++){
						if(NetworkUtil.getInstance(context).isNetworkConnected()){
							networkConnected=true;
							break;
						}
						try {
							Thread.sleep(1000);						
						} catch (InterruptedException e) { }
					}

					if (networkConnected){
						handler.sendMessage(handler.obtainMessage(0,"network open"));
					}
					else{
						handler.sendMessage(handler.obtainMessage(1,"network close"));
					}
				}catch(Exception e){
					Logger.error(e);
					// Any exception during the probe is reported the same way as a closed network.
					handler.sendMessage(handler.obtainMessage(1,e.toString()));
				}
			}
		}; 
		thread.start();
		
	}	


    protected void broadcastNetworkStatus(boolean isOpen){
        Intent vintent=new Intent();
        vintent.setAction("com.torvero.yst.NETWORK_STATUS");
        if(isOpen)vintent.putExtra("com.torvero.yst.NETWORK_STATUS_KEY", 1);
        else vintent.putExtra("com.torvero.yst.NETWORK_STATUS_KEY", 0);
        sendBroadcast(vintent);
    }
    
	@Override
	public void onDestroy() {
    	super.onDestroy();
	}


}
