/*
 * Turns two statistics tables into JSON array strings. Each query's rows are read through
 * DbHelper, and each row becomes one JSON object keyed by column name. The singleton keeps no
 * state, and the Context passed to getIntance is not stored.
 */
package com.torvero.yst.dao.model;

import android.content.Context;

import com.torvero.yst.database.DbHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计数据: 前台时长记录与商品浏览轨迹, 以JSON数组提交
 */
public class TrackService {
	private static TrackService instance;

	private TrackService() {
	}

	public static synchronized TrackService getIntance(Context context) {
		if (instance == null)
			instance = new TrackService();
		return instance;
	}

	/**
	 * Only visits whose outTime has been set are reported, so a foreground span that is still open
	 * is left out.
	 */
	public String getAppStartInfo() {
		return toJson("Select inTime, outTime, diffSecond From AppStartInfo Where outTime is not null");
	}

	public String getGoodsTractData() {
		return toJson("Select goodsId, goodsTitle, goodsPrice, firstTime, lastTime, sumSecond, sumTimes From GoodsInfo");
	}

	private String toJson(String sql) {
		JSONArray array = new JSONArray();
		// With no rows the result is "[]". A row is appended even if putting its values into the
		// object throws, and may then hold only some columns.
		for (HashMap<String, String> row : DbHelper.getInstance().findBySql(sql)) {
			JSONObject item = new JSONObject();
			try {
				for (Map.Entry<String, String> e : row.entrySet())
					item.put(e.getKey(), e.getValue());
			} catch (Exception e) {
			}
			array.put(item);
		}
		return array.toString();
	}
}
