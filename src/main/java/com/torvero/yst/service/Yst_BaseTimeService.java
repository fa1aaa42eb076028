/*
 * Abstract Android service that runs the subclass's exec() on a timer and keeps a screen
 * off/on/unlock receiver registered while it lives. onCreate starts one Timer that first fires
 * after 10 seconds and then every intervalSeconds, so subclasses must set intervalSeconds before
 * super.onCreate(). onDestroy cancels the timer and unregisters the receiver. Exceptions from
 * exec() are logged, so they do not end the timer thread.
 */
package com.torvero.yst.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.torvero.yst.broadcast.Yst_ScreenReceiver;
import com.torvero.yst.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 基础Service，可以实现：①定时回调，②屏幕事件监听
 *
 */
public abstract class Yst_BaseTimeService extends Service {
	//是否记录调试信息
	protected static final boolean DEBUG=false;
	//服务运行状态
	public static boolean isRunning = false;

	//默认调用服务，1分钟执行一次
	protected int intervalSeconds=1*60;
	//定时器对象
	private Timer timer;
	//region 监听器
	/**
	 * 屏幕状态广播接收者
	 **/

	private Yst_ScreenReceiver screenReceiver=null;

	//endregion
    public abstract void exec();

	//执行
	class ExecTimerTask extends TimerTask {
		@Override
		public void run() {
			try{
				exec();
			}catch(Exception e){
				Logger.error(e);
			}
        }
	}
	
    @Override
    public IBinder onBind(Intent intent) {
            return null;
    }

    @Override
    public void onCreate() {
    	super.onCreate();
        if (timer==null){
        	logDebug("_______________ start service timer ____________________");
        	timer=new Timer();
        	// Fixed-rate scheduling: with the default 60 seconds, runs fall at 10 s, 70 s, 130 s,
        	// and a late run is followed by catch-up runs.
        	timer.scheduleAtFixedRate(new ExecTimerTask(), 10000, intervalSeconds*1000);
        }
		registerScreenReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            return super.onStartCommand(intent, flags, startId);
    }

	//region 逻辑
	private void registerScreenReceiver(){
		logDebug("reg screen receive[代码注册屏幕事件]");
		IntentFilter intentFilter = new IntentFilter();
		//注册关屏事件广播接收者
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		//注册开屏事件广播接收者
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		//注册解锁事件广播接收者
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		screenReceiver=new Yst_ScreenReceiver();
		registerReceiver(screenReceiver, intentFilter);
	}

	private void unregisterScreenReceiver(){
		if (screenReceiver!=null){
			try{
				// Android throws IllegalArgumentException for a receiver that is not registered;
				// it is swallowed here.
				unregisterReceiver(screenReceiver);
				logDebug("unreg screen receive");
			}catch (Exception e){
				//ignore
			}
		}
	}
	//endregion
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
		timer.cancel();
		timer=null;
		unregisterScreenReceiver();
        logDebug("_______________stop service timer ______________");
    }
    
    protected void logDebug(String logMsg){
    	// DEBUG is a compile-time false, so these helpers log nothing unless it is changed.
    	if(DEBUG)Logger.debug(logMsg);
	}
    protected void logInfo(String logMsg){
    	if(DEBUG)Logger.info(logMsg);   	
	}
    protected void logError(String logMsg){
    	if(DEBUG)Logger.error(logMsg);   	
	}

}
