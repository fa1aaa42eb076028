/*
 * Polls the message server for yes/no counts and keeps them in a local two-column table.
 * getInstance shares one object, and postData calls loadData. exec posts the visitor id and the
 * stored last-read time, and analyseData appends the counts from the reply as a row. setRead moves
 * one from no to yes in SQL, and getNoCnt and getYesCnt read the counts back.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.XmlPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkYesNoCountDao extends BaseDao {

	private static WorkYesNoCountDao instance;

	/**
	 * The lock is taken only while no instance exists. Later calls return the existing instance
	 * directly and ignore their context.
	 */
	public static WorkYesNoCountDao getInstance(Context context) {
		if (instance == null) {
			synchronized (WorkYesNoCountDao.class) {
				if (instance == null) {
					instance = new WorkYesNoCountDao(context);
				}
			}
		}
		return instance;
	}

	public WorkYesNoCountDao(Context context) {
		super(context, TABLE, COLUMNS);
	}

	public static final String TABLE = "workYesNoCnt";
	public static final String COLUMNS = "yes,no";

	public void postData(ResultCallback callback) {
		loadData(callback);
	}

	@Override
	public void exec() throws Exception {
		String url = "http://msg.helpdesk.example/get_new_message";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("promoterID", getOpenfireId());
		maps.put("comID", SdkConfig.appKey);
		// Empty when the preference is unset; nothing in this class writes it.
		maps.put("time", XmlPrefs.getFromXml(context, "work_last_read_time", ""));

		postRequest(maps, url);
	}

	@Override
	protected void analyseData(String data) throws JSONException {
		if (!isEmpty(data)) {
			JSONObject json = new JSONObject(data);
			// Missing keys become the text "null", which is stored as is and later fails integer
			// parsing.
			String yes = json.opt("yes") + "";
			String no = json.opt("no") + "";

			debug("yes=" + yes);
			debug("no=" + no);

			insertData(yes, no);
		}
	}

	/**
	 * Each call adds a row, and earlier rows are not removed.
	 */
	public void insertData(String yes, String no) {
		insertFieldValue(COLUMNS, new Object[] { yes, no });
	}

	public void setRead() {
		try {
			// Applies to every row, so yes=3,no=5 becomes yes=4,no=4. Nothing here keeps no from
			// going below zero.
			execSql("update " + TABLE + " set yes=yes+1, no=no-1");
		} catch (Exception e) {
			error(e);
		}
	}

	/**
	 * Returns the value from the last row that findList yields. A row that fails to parse keeps
	 * the previous row's value, and an empty table gives 0.
	 */
	public int getNoCnt() {
		int res = 0;
		List<HashMap<String, String>> list = findList();
		for (HashMap<String, String> maps : list) {
			String no = getFieldValue(maps, "no");
			try {
				res = Integer.valueOf(no);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		return res;
	}

	/**
	 * The same last-row rule as getNoCnt, applied to the yes column.
	 */
	public int getYesCnt() {
		int res = 0;
		List<HashMap<String, String>> list = findList();
		for (HashMap<String, String> maps : list) {
			String yes = getFieldValue(maps, "yes");
			try {
				res = Integer.valueOf(yes);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		return res;
	}

}
