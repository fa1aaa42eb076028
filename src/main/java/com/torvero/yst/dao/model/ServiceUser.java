/*
 * Plain holder for a customer-service agent's data. Every field is a public String, including
 * counts, flags and times, so callers parse these values themselves. Either build an empty
 * instance and set fields, or pass all thirteen values in declaration order.
 */
package com.torvero.yst.dao.model;

/**
 * 客服
 */
public class ServiceUser {
	public String opID, openfireId, name, userPhoto, tell, position, lastMsg, lastMsgDate, msgCnt, online,
			helloText, robotFirst, robotMode;

	public ServiceUser() {
	}

	/**
	 * Arguments are taken by position, in the same order as the field declaration; swapping two
	 * String arguments still compiles.
	 */
	public ServiceUser(String opID, String openfireId, String name, String userPhoto, String tell, String position,
			String lastMsg, String lastMsgDate, String msgCnt, String online, String helloText, String robotFirst,
			String robotMode) {
		this.opID = opID;
		this.openfireId = openfireId;
		this.name = name;
		this.userPhoto = userPhoto;
		this.tell = tell;
		this.position = position;
		this.lastMsg = lastMsg;
		this.lastMsgDate = lastMsgDate;
		this.msgCnt = msgCnt;
		this.online = online;
		this.helloText = helloText;
		this.robotFirst = robotFirst;
		this.robotMode = robotMode;
	}

	public String getOpID() {
		return opID;
	}
}
