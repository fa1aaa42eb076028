/*
 * Mutable public-field record of a chat message. The long constructor sets every field except
 * itemType and reserved, which stay 0, so a message built with it shows as a normal message row.
 */
package com.torvero.yst.dao.model;

/**
 * 一条聊天消息(列表中的一项)
 */
public class ChatMessage {
	public int localId;
	public String msgId, sendUser, recUser, message;
	/** 1 我发出的, 2 对方发来的 */
	public int type;
	/**
	 * In ChatAdapter, an own message with sendOK 0 and isDoing 0 counts as failed, and isDoing 1
	 * shows the progress view.
	 */
	public int sendOK, diffTime, imgSoundType, soundTime;
	public String modifyDate;
	public int isDoing, sumTime, isGoods;
	public String fromMD5User, toMD5User, relationQuestion, userImg;
	/** 列表项类型, 0为普通消息 */
	public int itemType;
	public int reserved;

	public ChatMessage() {
	}

	public ChatMessage(int localId, String msgId, String sendUser, String recUser, String message, int type,
			int sendOK, int diffTime, int imgSoundType, int soundTime, String modifyDate, int isDoing, int sumTime,
			int isGoods, String fromMD5User, String toMD5User, String relationQuestion, String userImg) {
		this.localId = localId;
		this.msgId = msgId;
		this.sendUser = sendUser;
		this.recUser = recUser;
		this.message = message;
		this.type = type;
		this.sendOK = sendOK;
		this.diffTime = diffTime;
		this.imgSoundType = imgSoundType;
		this.soundTime = soundTime;
		this.modifyDate = modifyDate;
		this.isDoing = isDoing;
		this.sumTime = sumTime;
		this.isGoods = isGoods;
		this.fromMD5User = fromMD5User;
		this.toMD5User = toMD5User;
		this.relationQuestion = relationQuestion;
		this.userImg = userImg;
	}
}
