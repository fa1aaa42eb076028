/*
 * Tracks foreground spans in AppStartInfo. onResume inserts a row with the entry time, and onPause
 * stamps the newest row with the exit time and the seconds spent. onInitStart is the SDK start
 * hook: it logs a visit through AppConnDao, then opens the first span. Calls should alternate
 * resume and pause, since onPause always updates the latest row whatever its state.
 */
package com.torvero.yst.dao.stats;

import android.content.Context;

import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.util.DateUtil;

import java.util.Date;

/**
 * 应用前台时长记录(AppStartInfo): 回到前台时一行, 离开时记下停留秒数
 */
public class AppStartDao extends BaseDao {
	private static AppStartDao instance;

	private AppStartDao(Context context) {
		super(context, "AppStartInfo", "inTime,outTime,diffSecond,modifyDate");
	}

	public static synchronized AppStartDao getInstance(Context context) {
		if (instance == null)
			instance = new AppStartDao(context.getApplicationContext());
		return instance;
	}

	@Override
	public void exec() throws Exception {
	}

	/** SDK启动: 记一次访问 */
	public void onInitStart() {
		AppConnDao.getInstance(context).addConn();
		onResume();
	}

	public void onResume() {
		String now = DateUtil.formatDateTime(new Date());
		insertFieldValue("inTime,diffSecond,modifyDate", new Object[] { now, 0, now });
	}

	public void onPause() {
		String id = getValue("Select max(_id) From AppStartInfo");
		String inTime = getValue("Select inTime From AppStartInfo Order By _id Desc Limit 1");
		// Nothing to close while the table is empty.
		if (isEmpty(id) || isEmpty(inTime))
			return;
		Date now = new Date();
		try {
			// The id and inTime both come from the highest-_id row, so they describe the same row;
			// a 45-second span stores 45.
			execSqlWithArgs("Update AppStartInfo set outTime=?, diffSecond=?, modifyDate=? Where _id=?",
					new Object[] { DateUtil.formatDateTime(now), DateUtil.getDiffSecond(now, DateUtil.parseDateTime(inTime)),
							DateUtil.formatDateTime(now), id });
		} catch (Exception e) {
			error(e);
		}
	}
}
