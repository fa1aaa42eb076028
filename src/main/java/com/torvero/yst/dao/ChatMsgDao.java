/*
 * Stores and reads one-to-one chat messages in a local table, writing the current user's id into
 * each row. Sending and receiving both compute timing values from the latest row between the two
 * users and insert through insertToDb, which skips message ids already stored. They then update
 * the peer's last-message summary in the user DAO. The resend helpers find the earliest outgoing
 * row that is still unconfirmed and fetch up to 20 rows from it. getData pages a conversation
 * newest-first through a cached PagingSqlBuilder and returns each page in ascending order.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.database.PagingSqlBuilder;
import com.torvero.yst.dao.model.ChatMessage;
import com.torvero.yst.listener.ListenerHub;
import com.torvero.yst.util.DateUtil;
import com.torvero.yst.util.Logger;
import com.torvero.yst.xmpp.ChatProtocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天信息
 */
public class ChatMsgDao extends BaseDao {

	public static final String TABLE_NAME = "ChatMsgList";
	public static final String FIELDS = "myUID,msgId,sendUser,recUser,message, type, sendOK, hasRec, hasRead, diffTime,soundTime,imgSoundType, modifyDate, sumTime, isGoods, fromMD5User, toMD5User ";
	/**
	 * Reused across getData calls while the conversation filter stays the same, and replaced when
	 * another conversation is requested.
	 */
	PagingSqlBuilder pageQuery;
	/**
	 * Rows per page, read only when a new PagingSqlBuilder is created, so a change takes effect
	 * the next time the builder is rebuilt.
	 */
	public int pageSize = 20;
	/**
	 * Keeps the per-contact last-message summary in step with the inserts made here.
	 */
	private ServiceUsersDao userDao;

	public ChatMsgDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
		userDao = new ServiceUsersDao(context);
	}

	/**
	 * Does nothing; the work of this DAO is done by its direct query and insert methods.
	 */
	@Override
	public void exec() throws Exception {

	}

	/**
	 * Records an incoming message as type 2 and returns whether a row was inserted; the contact
	 * summary is updated only for a newly inserted row.
	 */
	public boolean insertRecMsg(String sendUser, String recUser,
			String message, String msgId, String fromMD5User, String toMD5User) {

		int last_sumTime = getLastSumTime(sendUser, recUser);
		int diffTime = getDiffTime(sendUser, recUser);
		int imgSoundType = getMediaType(message);
		int soundTime = 0;
		if (imgSoundType == 2) {
			soundTime = getAudioSeconds(message);
		}

		// Running total of gaps within a burst of messages. Example: with last 250 and diff 40 the
		// total is 290 and is kept; with last 280 and diff 40 it becomes 320 and resets to 0; diff
		// 9999 (no earlier row) also resets it.
		int sumTime = last_sumTime + diffTime;
		if (diffTime > 60)
			sumTime = 0;
		if (sumTime > 5 * 60) {
			sumTime = 0;
		}
		debug("  diff time:" + diffTime + "/" + sumTime);

		// sendUser,recUser,message, type, sendOK, hasRec, hasRead,diffTime,
		// soundTime, imgSoundType, modifyDate, sumTime, fromMD5User, toMD5User
		String modifyDate = DateUtil.formatDateTime(DateUtil.now(),
				"yyyy-MM-dd HH:mm:ss");
		int type = 2;
		// sendOK is stored as true except for image messages, and hasRead starts at 0.
		boolean res = insertToDb(sendUser, recUser, message, type,
				!ChatProtocol.isImgFile(message), modifyDate, 0, msgId,
				diffTime, soundTime, imgSoundType, sumTime, fromMD5User,
				toMD5User);

		if (res) {
			userDao.updateLastMsg(sendUser, message, 1);
		}

		return res;
	}

	/**
	 * Records an outgoing message as type 1; unlike insertRecMsg, the summary update and listener
	 * notification run even when insertToDb skips a repeated id.
	 */
	public void insertSendMsg(String sendUser, String recUser,
			String message, String msgId, boolean sendOK, String subject) {

		int last_sumTime = getLastSumTime(sendUser, recUser);
		int diffTime = getDiffTime(sendUser, recUser);
		int imgSoundType = getMediaType(message);
		int soundTime = 0;
		if (imgSoundType == 2) {
			soundTime = getAudioSeconds(message);
		}

		int sumTime = last_sumTime + diffTime;
		if (diffTime > 60)
			sumTime = 0;
		if (sumTime > 5 * 60) {
			sumTime = 0;
		}
		debug("  diff time:" + diffTime + "/" + sumTime);

		String myMD5User = getMyMD5User(subject);
		String toMD5User = getToMD5User(subject);
		int type = 1;
		String modifyDate = DateUtil.formatDateTime(DateUtil.now(),
				"yyyy-MM-dd HH:mm:ss");
		insertToDb(sendUser, recUser, message, type, sendOK,
				modifyDate, 0, msgId, diffTime, soundTime, imgSoundType,
				sumTime, myMD5User, toMD5User);

		userDao.updateLastMsg(recUser, message, 0);
		ListenerHub.getInstance().notiChg_MsgChg(recUser, toMD5User, message,
				"0");

	}

	/**
	 * Text before the first underscore: "ab_cd_ef" gives "ab"; no underscore, or one at index 0,
	 * gives "".
	 */
	private String getMyMD5User(String subject) {
		return subject.indexOf("_") > 0 ? subject.substring(0, subject
				.indexOf("_")) : "";
	}

	/**
	 * Text after the first underscore: "ab_cd_ef" gives "cd_ef", with the same empty-string rule
	 * as getMyMD5User.
	 */
	private String getToMD5User(String subject) {
		return subject.indexOf("_") > 0 ? subject.substring(subject
				.indexOf("_") + 1) : "";
	}

	// msgId, sendUser, recUser, message , type, sendOK, hasRec, hasRead,
	// diffTime, soundTime, imgSoundType, modifyDate, sumTime, fromMD5User,
	// toMD5User
	public boolean insertToDb(String sendUser, String recUser, String message,
			int type, boolean sendOK, String modifyDate, int hasRead,
			String msgId, int diffTime, int soundTime, int imgSoundType,
			int sumTime, String fromMD5User, String toMD5User) {

		boolean insertFieldValue = false;
		// A msgId that is already stored is logged with its text instead of being inserted, and
		// the method then returns false.
		if (!this.existsMsgId(msgId)) {
			String fields = "myUID,msgId,sendUser, recUser, message , type, sendOK, hasRec, hasRead, diffTime, soundTime, imgSoundType, modifyDate, sumTime, fromMD5User, toMD5User";

			// Values must line up one-to-one with the column list above; hasRec always starts at
			// 0, and concatenating with "" turns a null MD5 user into the text "null".
			Object[] objs = new Object[] { getOpenfireId(), msgId, sendUser,
					recUser, message, type, pickInt(sendOK, 1, 0), 0, hasRead,
					diffTime, soundTime, imgSoundType, modifyDate, sumTime,
					"" + fromMD5User,
					"" + toMD5User };
			insertFieldValue = insertFieldValue(fields, objs);
		} else {
			logError(message + "," + msgId);
		}
		return insertFieldValue;

	}

	/**
	 * True when the lookup for rows where uid is either the sender or the recipient returns any
	 * value.
	 */
	public boolean existsUsername(String uid) {
		String sql = getOpenfireId() + "'  and (sendUser='" + uid
				+ "' or recUser='" + uid + "') ";
		return !isEmpty(getValue(sql));
	}

	public boolean existsMsgId(String msgId) {
		// The msgId is bound as a parameter rather than concatenated, and the query stops at the
		// first match.
		String sql = getOpenfireId() + "'  and msgId=? limit 1";
		return !isEmpty(getValue(sql, new String[] { msgId }));
	}

	/**
	 * Returns true when execSql completes; any exception is logged and false is returned instead.
	 */
	public boolean updateErrorMsg(String msgId) {
		String sql = getOpenfireId() + "' and msgId='" + msgId + "' ";
		try {
			execSql(sql);
			return true;
		} catch (Exception e) {
			error(e);
		}
		return false;

	}

	public void updateSucessMsgToDb(String msgId) {
		String sql = msgId + "' ";
		try {
			execSql(sql);
		} catch (Exception e) {
			error(e);
		}

	}

	public void updateSucessMsgToDb(String msgId, String message) {
		String sql = "";
		try {
			execSqlWithArgs(sql, new String[] {});

		} catch (Exception e) {
			error(e);
		}

	}

	/**
	 * Same contract as updateErrorMsg: true unless execSql throws, in which case the error is
	 * logged.
	 */
	public boolean updateHasRec(String msgId) {
		String sql = msgId + "' ";
		try {
			execSql(sql);
			return true;
		} catch (Exception e) {
			error(e);
		}
		return false;
	}

	public void updateSendStatus(String msgId) {
		String sql = msgId + "' ";
		try {
			execSql(sql);
		} catch (Exception e) {
			error(e);
		}

	}

	/**
	 *
	 * @param msgId
	 *            为"0"则更新当前用户所有未读消息
	 */
	public void updateReadStatus(String msgId, int hasRead) {

		String sql = getOpenfireId() + "' and msgId='" + msgId + "' ";
		if ("0".equals(msgId))
			sql = getOpenfireId() + "' and hasRead=0 ";
		try {
			execSql(sql);
		} catch (Exception e) {
			error(e);
		}

	}

	/**
	 * Selects received type-2 rows still at hasRead=0 that chatToUserNo sent to this user.
	 */
	public ArrayList<HashMap<String, String>> getNoReadMsg(String chatToUserNo) {
		String sql = getOpenfireId()
				+ "'   and type=2 and hasRead=0 and sendUser='" + chatToUserNo
				+ "' and recUser='" + getOpenfireId() + "' ";
		return findList(sql);
	}

	/**
	 * 从头开始补发
	 */
	public String chkNeedResendMsg(String chatToUserNo) {

		// minId is taken from outgoing type-1 rows to this peer that are still at hasRead=0,
		// limited to 20.
		String sql = getOpenfireId() + "' and type=1   and hasRead=0 " +
				"and sendUser='" + getOpenfireId() + "'  and recUser='"
				+ chatToUserNo + "' limit 20";
		String minId = getValue(sql);
		debug(minId);
		if (isEmpty(minId)) {
			return null;
		} else {
			// 确认是否已有阅读信息
			sql = getOpenfireId() + "' and _id>" + minId
					+ "  and sendUser='" + chatToUserNo
					+ "' and recUser='" + getOpenfireId() + "' ";
			String res = getValue(sql);
			// A resend is proposed only when a later row from the peer exists or, failing that, a
			// later outgoing row is already at hasRead=1; otherwise null is returned.
			if (!isNotEmpty(res)) {
				// 确认是否已有发送信息
				sql = getOpenfireId() + "' and _id>" + minId
						+ " and sendUser='" + getOpenfireId()
						+ "' and recUser='" + chatToUserNo + "' and hasRead=1 ";
				res = getValue(sql);
				if (!isNotEmpty(res)) {
					return null;
				}
			}

			return minId;
		}
	}

	/**
	 * 得到从minId起需发送的信息
	 */
	public ArrayList<HashMap<String, String>> getNeedResendMsg(
			String chatToUserNo, String minId) {
		// Starts at minId inclusive, so the row found by chkNeedResendMsg is resent too; at most
		// 20 rows.
		String sql = getOpenfireId() + "' and _id>=" + minId
				+ "   and type=1 and hasRead=0 " +
				"and sendUser='" + getOpenfireId() + "'  and recUser='"
				+ chatToUserNo + "' limit 20";
		return findList(sql);
	}

	public void clearAllMsg() {
		String sql = getOpenfireId() + "' ";
		try {
			execSql(sql);
		} catch (Exception e) {
			error(e);
		}

	}

	public void clearLastMsg(String toChatUserNo) {

		String sql = getOpenfireId() + "' and   ( ( sendUser='"
				+ toChatUserNo + "' and recUser='" + getOpenfireId() + "' ) or"
				+ "    ( recUser='" + toChatUserNo + "' " + " and sendUser='"
				+ getOpenfireId() + "') ) ";
		try {
			execSql(sql);
		} catch (Exception e) {
			error(e);
		}

	}

	/**
	 * 返回需要补发的信息
	 */
	public ArrayList<HashMap<String, String>> getNeedResendMsg(
			String chatToUserNo) {

		// ifnull makes rows whose hasRec was never set count as not yet received.
		String sql = getOpenfireId() + "'  and sendUser='" + getOpenfireId()
				+ "'   and recUser='" + chatToUserNo
				+ "'  and ifnull(hasRec,0)=0 ";
		String minId = getValue(sql);
		debug(minId);
		// With no such row the method returns null, not an empty list.
		if (isEmpty(minId)) {
			return null;
		} else {
			// Fetches at most 20 unreceived outgoing rows to this peer, starting from minId.
			sql = getOpenfireId() + "'  and _id>=" + minId
					+ " and sendUser='" + getOpenfireId()
					+ "'   and recUser='" + chatToUserNo
					+ "'  and ifnull(hasRec,0)=0  limit 20";
		}
		return findList(sql);
	}

	/**
	 * 1图 2语音 3位置 4视频
	 */
	private int getMediaType(String message) {
		// Checks run in order, so a message matching several types gets the first match; 0 means
		// none matched.
		int imgSoundType = 0;
		if (ChatProtocol.isImgFile(message)) {
			imgSoundType = 1;
		} else if (ChatProtocol.isAudioFile(message)) {
			imgSoundType = 2;
		} else if (ChatProtocol.isMapPos(message)) {
			imgSoundType = 3;
		} else if (ChatProtocol.isVideoFile(message)) {
			imgSoundType = 4;
		}
		return imgSoundType;
	}

	/**
	 * Seconds since the latest row between the two users, parsed as a date-time from getLastMsgId.
	 * The result is 9999 when there is no row or the value does not parse, which makes callers
	 * reset sumTime. Example: a latest row from 45 s ago gives 45.
	 */
	public int getDiffTime(String sendUser, String recUser) {
		String sLastDate = getLastMsgId(sendUser, recUser);
		int i = 9999;
		if (!isEmpty(sLastDate)) {
			Date _lastDate;
			try {
				_lastDate = DateUtil.parseDateTime(sLastDate);

			} catch (ParseException e) {
				error(e);
				return i;
			}
			long diff = DateUtil.getDiffSecond(DateUtil.now(), _lastDate);
			i = (int) diff;
		}
		return i;
	}

	private String getLastMsgId(String sendUser, String recUser) {
		// Matches the pair in either direction and takes the newest row by _id.
		String sql = getOpenfireId() +
				"'  and ( (sendUser=? and recUser=?)     or (recUser=? and sendUser=?)  )   order by _id desc limit 1";
		return getValue(sql, new String[] { sendUser, recUser, sendUser, recUser });
	}

	public int getLastSumTime(String sendUser, String recUser) {
		String sql = getOpenfireId()
				+ "'  and ( (sendUser=? and recUser=?)     or (recUser=? and sendUser=?)  )   order by _id desc limit 1";
		// The pair is passed twice so that both directions of the OR are filled.
		String value = getValue(sql, new String[] { sendUser, recUser, sendUser, recUser });
		// With no earlier row the result is 0; any other text goes through Integer.valueOf.
		return (value == null || value.length() == 0 ? 0 : Integer
				.valueOf(value));
	}

	/**
	 * Reads the duration text from ChatProtocol; empty or non-numeric text yields 0, and the parse
	 * error is logged.
	 */
	private int getAudioSeconds(String msg) {
		String res = ChatProtocol.getAudioTimes(msg);
		if (isEmpty(res)) {
			return 0;
		}
		try {
			return Integer.valueOf(res);
		} catch (Exception e) {
			Logger.error(e);
		}
		return 0;
	}

	private int pickInt(boolean flag, int trueValue, int falseValue) {
		return !flag ? falseValue : trueValue;
	}

	public List<ChatMessage> getData(String toChatUserNo, String toMD5ID,
			int pageIndex) {
		List<ChatMessage> res = new ArrayList<ChatMessage>();
		String sqlWhere;
		// Without an MD5 id, the filter matches rows between this user and toChatUserNo in either
		// direction; otherwise the MD5-based clause is used.
		if (isEmpty(toMD5ID)) {
			sqlWhere = "myUID='" + getOpenfireId() + "' and   ( ( sendUser='"
					+ toChatUserNo + "' and recUser='" + getOpenfireId()
					+ "' ) or" + "    ( recUser='" + toChatUserNo + "' "
					+ " and sendUser='" + getOpenfireId() + "') ) ";
		} else {
			sqlWhere = "myUID='" + getOpenfireId() + "" + toMD5ID + "' "
					+ "and toMD5User='" + getMyMd5Uid() + "" + toMD5ID + ""
					+ getMyMd5Uid() + "') ) ";

		}

		// endsWith compares against the filter of the cached builder, so paging state survives
		// repeated calls for the same conversation and is rebuilt when the conversation changes.
		if (pageQuery == null || !pageQuery.whereClause.endsWith(sqlWhere)) {
			pageQuery = new PagingSqlBuilder(TABLE_NAME, "", sqlWhere,
					"_id desc", pageSize);
		}

		// Page rows come newest first because of the _id desc ordering.
		String sql = pageQuery.getSql(pageIndex);
		List<HashMap<String, String>> list = this.findList(sql);

		for (HashMap<String, String> maps : list) {
			// ,sendUser,recUser,message, type, sendOK, hasRec, hasRead,diffTime,
			// soundTime,imgSoundType, modifyDate, sumTime, isGoods, fromMD5User,
			// toMD5User
			String _id = this.database.getFieldValue(maps, "");
			String msgId = this.database.getFieldValue(maps, "msgId");
			String sendUser = this.database.getFieldValue(maps, "sendUser");
			String recUser = this.database.getFieldValue(maps, "recUser");
			String message = this.database.getFieldValue(maps, "message");
			String type = this.database.getFieldValue(maps, "type");
			String sendOK = this.database.getFieldValue(maps, "sendOK");

			String diffTime = this.database.getFieldValue(maps, "diffTime");
			String sumTime = this.database.getFieldValue(maps, "sumTime");
			String imgSoundType = this.database.getFieldValue(maps, "imgSoundType");
			String soundTime = this.database.getFieldValue(maps, "soundTime");

			String modifyDate = this.database.getFieldValue(maps, "modifyDate");

			String isGoods = this.database.getFieldValue(maps, "isGoods");

			String fromMD5User = this.database.getFieldValue(maps, "");
			String toMD5User = this.database.getFieldValue(maps, "");

			// An empty sumTime stays 0.
			int iSumTime = 0;
			if (isNotEmpty(sumTime)) {
				iSumTime = Integer.valueOf(sumTime);
			}
			// Rows with an empty message are dropped, so a page can hold fewer than pageSize
			// items.
			if(!message.equals("")){
				res.add(new ChatMessage(parseInt(_id), msgId, sendUser, recUser, message,
						parseInt(type), parseInt(sendOK), parseInt(diffTime),
						parseInt(imgSoundType), parseInt(soundTime), modifyDate,
						0, iSumTime, parseInt(isGoods), fromMD5User,
						toMD5User, "", ""));
			}
		}
		// Turns the descending page into ascending localId order; for example, localIds 40 down to
		// 21 come back as 21 up to 40.
		Collections.sort(res, new Comparator<ChatMessage>() {
			@Override
			public int compare(ChatMessage first, ChatMessage second) {
				return first.localId - second.localId;
			}
		});
		return res;
	}

	/**
	 * Newest row of the conversation, built the same way as a getData row; null when there is no
	 * row or its message is empty.
	 */
	public ChatMessage getLastBean(String toChatUserNo, String toMD5ID) {
		ChatMessage res = null;
		String sqlWhere;
		if (isEmpty(toMD5ID)) {
			sqlWhere = "myUID='" + getOpenfireId() + "' and   ( ( sendUser='"
					+ toChatUserNo + "' and recUser='" + getOpenfireId()
					+ "' ) or" + "    ( recUser='" + toChatUserNo + "' "
					+ " and sendUser='" + getOpenfireId() + "') ) ";
		} else {
			sqlWhere = "myUID='" + getOpenfireId() + "" + toMD5ID + "' "
					+ "and toMD5User='" + getMyMd5Uid() + "" + toMD5ID + ""
					+ getMyMd5Uid() + "') ) ";
		}

		// Appends ordering and a limit to the filter, so at most one row comes back.
		String sql = sqlWhere + " order by _id desc limit 1";
		List<HashMap<String, String>> list = this.findList(sql);

		for (HashMap<String, String> maps : list) {
			// ,sendUser,recUser,message, type, sendOK, hasRec, hasRead,diffTime,
			// soundTime,imgSoundType, modifyDate, sumTime, isGoods, fromMD5User,
			// toMD5User
			String _id = this.database.getFieldValue(maps, "");
			String msgId = this.database.getFieldValue(maps, "msgId");
			String sendUser = this.database.getFieldValue(maps, "sendUser");
			String recUser = this.database.getFieldValue(maps, "recUser");
			String message = this.database.getFieldValue(maps, "message");
			String type = this.database.getFieldValue(maps, "type");
			String sendOK = this.database.getFieldValue(maps, "sendOK");

			String diffTime = this.database.getFieldValue(maps, "diffTime");
			String sumTime = this.database.getFieldValue(maps, "sumTime");
			String imgSoundType = this.database.getFieldValue(maps, "imgSoundType");
			String soundTime = this.database.getFieldValue(maps, "soundTime");

			String modifyDate = this.database.getFieldValue(maps, "modifyDate");

			String isGoods = this.database.getFieldValue(maps, "isGoods");

			String fromMD5User = this.database.getFieldValue(maps, "");
			String toMD5User = this.database.getFieldValue(maps, "");

			int iSumTime = 0;
			if (isNotEmpty(sumTime)) {
				iSumTime = Integer.valueOf(sumTime);
			}
			if(!message.equals("")){
				res =  new ChatMessage(parseInt(_id), msgId, sendUser, recUser, message,
						parseInt(type), parseInt(sendOK), parseInt(diffTime),
						parseInt(imgSoundType), parseInt(soundTime), modifyDate,
						0, iSumTime, parseInt(isGoods), fromMD5User,
						toMD5User, "", "");
			}
		}

		return res;
	}

}
