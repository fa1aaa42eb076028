/*
 * Keeps global tip rules, downloaded as a JSON array, in the globalGoodsRule table and picks a
 * rule for a goods view, either by view count or by viewing time. analyseData calls delete() and
 * then passes each element through analyseJson to insert, which skips a row whose time and num
 * already exist for the current user. getShowTipsBean chooses the lookup from isInTime and then
 * tests the rule against the counters in a GoodsInfoBean. Rows are scoped by getOpenfireId.
 */
package com.torvero.yst.dao.goods;

import android.content.Context;
import android.database.DatabaseUtils;

import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.dao.entity.GoodsInfoBean;
import com.torvero.yst.dao.entity.ShowItem;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局商品规则,用于获取提示内容
 */
public class GlobalGoodsRuleDao extends BaseDao {


	public GlobalGoodsRuleDao(Context act) {
		super(act, TABLE_NAME, COLUMNS);
	}
	
	public static final String TABLE_NAME = "globalGoodsRule";

	public static final String COLUMNS = "myUID, time,num,img,text,position";
	
	
	/************
	 	实现单例模式
	 *************/
	private static GlobalGoodsRuleDao instance = null;
	/**
	 * Lazy double-checked creation; the instance keeps the context from the first call.
	 */
	public static GlobalGoodsRuleDao getInstance(Context context) {
		if (instance == null) {
			synchronized (GlobalGoodsRuleDao.class) {
				if (instance == null) {
					instance = new GlobalGoodsRuleDao(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void exec() throws Exception {

	}

	@Override
	public void analyseData(String result) throws JSONException{
		delete();
		JSONArray jsonArray = new JSONArray(result);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = (JSONObject) jsonArray.get(i);
			analyseJson(json);
		}

	}

	public void analyseJson(JSONObject json) throws JSONException{
		// A missing key becomes the text "null", because opt returns null and is then concatenated
		// with "".
		String time = "" + json.opt("time");
		String num = "" + json.opt("num");
		String img = "" + json.opt("img");
		String text = "" + json.opt("text");
		String position = "" + json.opt("position");
		insert(time, num, img, text, position);
	}

	/**
	 * Duplicates of the same time and num within one response keep the first element's img, text
	 * and position.
	 */
	public void insert(String time, String num, String img, String text,String position) {
		
			if (!exists(time, num)) {
				String vFields = "myUID, time,num,img,text,position ";
				Object[] objs = { getOpenfireId(), time, num, img, text,position };
				insertFieldValue(vFields, objs);
			}
			
	}
	
	/**
	 * Both values are quoted by sqlEscapeString, so they are compared as text literals.
	 */
	public boolean exists(String time, String num) {
		String sql = "Select 1 from " + TABLE_NAME + " Where myUID='"
				+ getOpenfireId() + "' and time=" + DatabaseUtils.sqlEscapeString(time)
				+ " and num=" + DatabaseUtils.sqlEscapeString(num);
		String r = getValue(sql);
		return !isEmpty(r);
	}
	
	/**
	 * Returns the first row with exactly this time whose num divides the given num. For example,
	 * num=6 matches rows with num 1, 2, 3 or 6, and a negative num matches nothing because "num>0"
	 * is false. num=0 returns null before any query runs.
	 */
	public ShowItem getData(int time, int num) {
		if (num == 0) {
			return null;
		}
		ShowItem bean = null;
		String where = "myUID='" + getOpenfireId()
				+ "' and time="+time+" and "+num+">0 and "+num+" % num=0";
		List<HashMap<String, String>> listValues = findListSqlWhere(where);
		for (HashMap<String, String> hashMap : listValues) {
			String img = dbUtil.getFieldValue(hashMap, "img");
			String text = dbUtil.getFieldValue(hashMap, "text");
			String position = dbUtil.getFieldValue(hashMap, "position");
			bean = new ShowItem();
			bean.time = time;
			bean.num = num;
			bean.img = img;
			bean.text = text;
			bean.position = position;
			break;
		}
		return bean;
	}
		
	
	/**
	 * Uses the same divisor match as getData without a time filter; time and num are read back
	 * from the matched row through parseInt.
	 */
	public ShowItem getDataByNum(int num) {
		if (num == 0) {
			return null;
		}
		ShowItem bean = null;
		String where = "myUID='" + getOpenfireId()
				+ "' and "+num+">0 and "+num+" % num=0";
		List<HashMap<String, String>> listValues = findListSqlWhere(where);
		for (HashMap<String, String> hashMap : listValues) {
			String img = dbUtil.getFieldValue(hashMap, "img");
			String text = dbUtil.getFieldValue(hashMap, "text");
			String time = dbUtil.getFieldValue(hashMap, "time");
			String number = dbUtil.getFieldValue(hashMap, "num");
			String position = dbUtil.getFieldValue(hashMap, "position");
			bean = new ShowItem();
			bean.time = parseInt(time);
			bean.num = parseInt(number);
			bean.img = img;
			bean.text = text;
			bean.position = position;
			break;
		}
		return bean;
	}
	
	/**
	 * Picks the rule with the smallest time at or above the given time. For example, with rules at
	 * 30 and 60 and time=45, the 60 rule is returned; null when no rule qualifies.
	 */
	public ShowItem getDataByTime(int time) {
		
		String sql = "Select * from " + TABLE_NAME + " where myUID='" + getOpenfireId()
				+ "' and time>=" + time + " order by time limit 1";
		ShowItem bean = null;
		List<HashMap<String, String>> listValues = findList(sql);
		for (HashMap<String, String> hashMap : listValues) {
			String img = dbUtil.getFieldValue(hashMap, "img");
			String text = dbUtil.getFieldValue(hashMap, "text");
			String number = dbUtil.getFieldValue(hashMap, "num");
			String position = dbUtil.getFieldValue(hashMap, "position");
			String time1 = dbUtil.getFieldValue(hashMap, "time");
			bean = new ShowItem();
			bean.time = parseInt(time1);
			bean.num = parseInt(number);
			bean.img = img;
			bean.text = text;
			bean.position = position;
			break;
		}
		return bean;
	}
	
	
	/**
	 * 获取是否显示tip
	 */
	public ShowItem getShowTipsBean (GoodsInfoBean goodsInfo ,int time,int num,boolean isInTime) {
		// In count mode the rule is returned when goodsInfo.sumTimes is a multiple of the rule's
		// num, for example sumTimes 4 with num 2. In time mode it is returned only when
		// goodsInfo.diffSecond is above a positive rule time, for example diffSecond 45 against
		// time 30.
		ShowItem bean = null;
		if (isInTime) {
			bean = getDataByNum(num);
		} else {
			bean = getDataByTime(time);
		}
		
		if (bean == null) {
			return null;
		}
		
		if (goodsInfo == null) {
			return null;
		}
		if (isInTime) {
			int m = goodsInfo.sumTimes % bean.num;
			if (m == 0 && bean.num > 0) {
				return bean;
			}
		}else {
			if (goodsInfo.diffSecond > bean.time && bean.time > 0) {
				return bean;
			}
		}
		return null;
	}

}
