/*
 * Watches the shared XMPP connection from XmppManager and reports closures caused by errors to an
 * ErrorCallback, while other connection events are only logged or ignored. addConnListener fetches
 * the connection on first use, removes any earlier listener and installs a new one. The listener
 * is kept in a static field, so one listener is tracked across all instances. Parameter reads and
 * writes go through ParamDao.
 */
package com.torvero.yst.xmpp;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.dao.stats.ParamDao;
import com.torvero.yst.util.Logger;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * xmpp连接监听管理类
 */
public class XmppConnectionHelper {

	private XMPPConnection connection;
	Context context;
	ErrorCallback callback;
	/**
	 * Static: a second helper's addConnListener removes the listener that the first helper
	 * installed.
	 */
	private static ConnectionListener connectionListener = null;

	public XmppConnectionHelper(Context context,ErrorCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void removeConnListener() throws Exception {
		if (connectionListener != null) {
			connection.removeConnectionListener(connectionListener);
			connectionListener=null;
		}
	}

	public void addConnListener() throws Exception {
		// The connection is fetched only on the first call and then reused for later adds and
		// removals.
		if(connection==null){
			connection = (XmppManager.getInstance(context)).getConnectObj();
		}
		// Runs after connection is set because removeConnListener dereferences it; removing first
		// keeps repeated calls from stacking listeners.
		removeConnListener();
		connectionListener = new ConnectionListener() {
			
			@Override
			public void reconnectionSuccessful() { 
			}
			
			@Override
			public void reconnectionFailed(Exception arg0) { 
				logError(" >>>>>>reconnectionFailed "); 
			}
			 
			@Override
			public void reconnectingIn(int arg0) {
			}
			
			@Override
			public void connectionClosedOnError(Exception arg0) { 
				logError("--===========================");
				logError(" connectionClosedOnError ");
				logError("--===========================");
				// Only an error closure reaches the callback; a normal close is just logged.
				if (callback != null) {
					callback.exec(arg0);
				}
			}
			
			@Override
			public void connectionClosed() { 
				logError(" >>>>>>XmppConnListener/connectionClosed "); 
			}
		};
		connection.addConnectionListener(connectionListener); 
	}
	public boolean isConnected(){
		// Asks XmppManager rather than the cached connection, so it works before addConnListener
		// has run.
		return XmppManager.getInstance(context).isConnect();
	}
	protected String getParam(String name, String def) {
		return ParamDao.getInstance(context).getParamFromDB(name, def);
	}

	protected void saveParam(String name, String value) {
		ParamDao.getInstance(context).saveParamToDB(name, value);
	}

	/**
	 * 错误回调
	 */
	public interface ErrorCallback {
		public void exec(Exception error);
	}

	// 以下为日志输出
	protected void logDebug(String text) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.debug(getClass().getSimpleName() + ">>    " + text);
		}
	}

	protected void logInfo(String text) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.info(getClass().getSimpleName() + ">>    " + text);
		}
	}

	protected void logError(String text) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.error(getClass().getSimpleName() + ">>    " + text);
		}
	}

	protected void logException(Exception e) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.error(e);
		}
	}
}
