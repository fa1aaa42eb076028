/*
 * Records app visits in the AppConn table through BaseDao helpers. addConn opens a row stamped
 * with the current time and zero seconds; updateConn later closes the newest row with the exit
 * time and the elapsed seconds. The two calls are expected in that order, because updateConn
 * targets the highest _id, whichever visit that is.
 */
package com.torvero.yst.dao.stats;

import android.content.Context;

import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.util.DateUtil;

import java.util.Date;

/**
 * 应用的访问记录(AppConn): 每次启动一行, 退出时记下离开时间与停留秒数
 */
public class AppConnDao extends BaseDao {
	private static AppConnDao instance;

	public AppConnDao(Context context) {
		super(context, "AppConn", "inTime,outTime,diffSecond,location,modifyDate");
	}

	public static synchronized AppConnDao getInstance(Context context) {
		if (instance == null)
			instance = new AppConnDao(context.getApplicationContext());
		return instance;
	}

	@Override
	public void exec() throws Exception {
	}

	/** 新的一次访问 */
	public void addConn() {
		String now = DateUtil.formatDateTime(new Date());
		// location is stored as an empty string, and outTime stays null until updateConn fills it.
		insertFieldValue("inTime,diffSecond,location,modifyDate", new Object[] { now, 0, "", now });
	}

	/** 最后一次访问的离开时间与停留秒数 */
	public void updateConn() {
		// Returns quietly when no visit row exists yet.
		String inTime = getLastViTime();
		if (isEmpty(inTime))
			return;
		Date now = new Date();
		try {
			// diffSecond is now minus inTime; in at 10:00:00 and out at 10:02:30 stores 150.
			execSqlWithArgs("Update AppConn set outTime=?, diffSecond=?, modifyDate=? Where _id=?",
					new Object[] { DateUtil.formatDateTime(now), DateUtil.getDiffSecond(now, DateUtil.parseDateTime(inTime)),
							DateUtil.formatDateTime(now), getMaxId() });
		} catch (Exception e) {
			error(e);
		}
	}

	public int getCount() {
		return database.getCount("Select count(*) From AppConn");
	}

	/**
	 * Picks the newest row by _id, not by the stored time value.
	 */
	public String getLastViTime() {
		return getValue("Select inTime From AppConn Order By _id Desc Limit 1");
	}

	public String getLastLocation() {
		return getValue("Select location From AppConn Order By _id Desc Limit 1");
	}

	public int getMaxId() {
		return parseInt(getValue("Select max(_id) From AppConn"));
	}
}
