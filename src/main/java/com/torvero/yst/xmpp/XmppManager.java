/*
 * Keeps one XMPP connection for the process, built on first use from the configured host and port
 * with automatic reconnection off. Set the host and port before the first getConnectObj, because a
 * built connection keeps its settings until closeConnect discards it. The next call after
 * closeConnect then builds a fresh connection.
 */
package com.torvero.yst.xmpp;

import android.content.Context;
import android.os.Handler;

import com.caldevik.bp.utils.ServerSetting;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 持有XMPP连接: 服务器地址、端口与域名(service name)
 */
public class XmppManager {
	/** 服务器域名: 用户jid为 用户@SERVICE_NAME */
	public static final String SERVICE_NAME = "xmpp-host.example";
	private static XmppManager instance;
	/**
	 * Until setServerIp is called, the service name is used as the host.
	 */
	private String serverIp = SERVICE_NAME;
	private int serverPort = 5222;
	private XMPPConnection connection;

	private XmppManager() {
	}

	public static synchronized XmppManager getInstance(Context context) {
		if (instance == null)
			instance = new XmppManager();
		return instance;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	/** 当前连接; 断开后重新打开时换成新的连接 */
	public synchronized XMPPConnection getConnectObj() {
		if (connection == null) {
			// The host passes through ServerSetting.host before use, while the service name fixes
			// the domain part of jids.
			ConnectionConfiguration config = new ConnectionConfiguration(ServerSetting.host(serverIp), serverPort,
					SERVICE_NAME);
			config.setReconnectionAllowed(false);
			connection = new XMPPConnection(config);
		}
		return connection;
	}

	/** 连接服务器, 失败时抛出异常 */
	public synchronized void openConnect(Handler handler) throws Exception {
		// The handler argument is not used, and connect errors reach the caller.
		getConnectObj().connect();
	}

	public synchronized boolean isConnect() {
		return connection != null && connection.isConnected();
	}

	public synchronized void closeConnect() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
