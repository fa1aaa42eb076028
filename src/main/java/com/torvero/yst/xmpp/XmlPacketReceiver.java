/*
 * Parses every packet on the shared XMPP connection into a JSONObject and hands it to a
 * ResultCallback. All the work happens in the packet filter's accept method. The filter parses
 * each packet and always returns false, so the empty listener's processPacket is never called. The
 * listener and filter are static, so creating a new instance first removes the previous instance's
 * registration; stop() removes it too.
 */
package com.torvero.yst.xmpp;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

public class XmlPacketReceiver {

	/**
	 * Static, so only one receiver is registered at a time across all instances.
	 */
	private static PacketListener packetListener = null;
	private static PacketFilter packetFilter = null;
	
	Context context;
	ResultCallback callback;
	XMPPConnection connection;

	public XmlPacketReceiver(Context context, ResultCallback callback)
			throws XMPPException {
		logDebug(">>>>>new XmppPacketListener....");
		this.context = context;
		this.callback = callback;
		connection = XmppManager.getInstance(context).getConnectObj();
		// connection is assigned first so this removal can reach the connection.
		unregisterListeners();
		// create packet listener
		packetListener = new PacketListener() {
			@Override
			public void processPacket(Packet arg0) {
			}
		};
		// create message filter, parses every received packet
		packetFilter = new PacketFilter() {
			@Override
			public boolean accept(Packet arg0) {
				// Packets with a null XML form are skipped. A parse or callback exception is
				// logged and dropped, so one bad packet does not stop later ones.
				if (arg0 != null && arg0.toXML() != null) {
					logDebug("  >>>>Rec Xml Message: "
							+ arg0.toXML().toString());
					if (callback != null) {
						try {
							XmppMessageParser xml = new XmppMessageParser(arg0
									.toXML().toString());
							xml.parser();
							callback.exec(xml.result);
						} catch (Exception e) {
							logError("解析xml异常:"+e.toString());
						}
					}else{
						logError("callback is null!");
					}
				}
				// Returning false keeps the packet from the listener; the callback has already
				// received it.
				return false;
			}
		};
		// register listener
		connection.addPacketListener(packetListener, packetFilter);
	}

	public void stop() {
		// 关掉
		logDebug("stop() connect...");
		unregisterListeners();
	}

 

	/**
	 * Nothing happens while connection is null; the filter is only cleared, since the listener
	 * removal above is the only call made on the connection.
	 */
	private void unregisterListeners() {
		if (connection != null) {
			if (packetListener != null) {
				connection.removePacketListener(packetListener);
				packetListener = null;
			}
			if (packetFilter != null) 
				packetFilter = null; 
		} 
	}

	protected void logDebug(String string) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.debug(this.getClass().getSimpleName()+">>    "+string);
		}
	}
	protected void logInfo(String string) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.info(this.getClass().getSimpleName()+">>    "+string);
		}
	}
	protected void logError(String string) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.error(this.getClass().getSimpleName()+">>    "+string);
		}
	}
	protected void logException(Exception e) {
		if (SdkConfig.getDebugXmpp()) {
			Logger.error(e); 
		}
	}
	

	public static interface ResultCallback {
		public void exec(JSONObject result);
	}

}
