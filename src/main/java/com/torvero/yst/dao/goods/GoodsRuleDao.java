/*
 * Keeps per-goods tip rules from a JSON array in the goodsRule table, one rule per goodsId for
 * each user, and decides whether a goods item's rule fits its viewing figures. analyseData passes
 * each element through analyseJson to insert. The table is not cleared first, so an existing rule
 * for a goodsId is kept and a newer one for it is ignored. getShowTipsBean combines the rule from
 * getData with the GoodsInfoDao row for the same goodsId.
 */
package com.torvero.yst.dao.goods;

import android.content.Context;
import android.database.DatabaseUtils;

import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.dao.entity.GoodsInfoBean;
import com.torvero.yst.dao.entity.GoodsItem;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品规则
 */
public class GoodsRuleDao extends BaseDao {


	public GoodsRuleDao(Context act) {
		super(act, TABLE_NAME, COLUMNS);
	}
	
	public static final String TABLE_NAME = "goodsRule";

	public static final String COLUMNS = "myUID, goodsId, time,num,img,text, position";
	
	
	/************
	 	实现单例模式
	 *************/
	private static GoodsRuleDao instance = null;
	/**
	 * Lazy double-checked singleton that keeps the first caller's context.
	 */
	public static GoodsRuleDao getInstance(Context context) {
		if (instance == null) {
			synchronized (GoodsRuleDao.class) {
				if (instance == null) {
					instance = new GoodsRuleDao(context);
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
		JSONArray jsonArray = new JSONArray(result);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = (JSONObject) jsonArray.get(i);
			analyseJson(json);
		}

	}

	public void analyseJson(JSONObject json) throws JSONException{
		// A missing key becomes the text "null" through concatenation with "".
		String goodsId = "" + json.opt("goodsId");
		String time = "" + json.opt("time");
		String num = "" + json.opt("num");
		String img = "" + json.opt("img");
		String text = "" + json.opt("text");
		String position = "" + json.opt("position");
		insert(goodsId, time, num, img, text, position);
	}

	public void insert(String goodsId, String time, String num, String img, String text,String position) {
		
			// The first rule stored for a goodsId stays; later rules for that goodsId are skipped.
			if (!exists(goodsId)) {
				String vFields = "myUID, goodsId, time,num,img,text, position ";
				Object[] objs = { getOpenfireId(), goodsId, time, num, img, text,position };
				insertFieldValue(vFields, objs);
			} 
			
	}
	
	public boolean exists(String goodsId) {
		String sql = "Select 1 from " + TABLE_NAME + " Where myUID='"
				+ getOpenfireId() + "' and goodsId="
				+ DatabaseUtils.sqlEscapeString(goodsId) + " ";
		String r = getValue(sql);
		return !isEmpty(r);
	}
	
	/**
	 * Returns the first matching row, with time and num read through parseInt; null when there is
	 * none.
	 */
	public GoodsItem getData(String goodsId) {
		GoodsItem bean = null;
		String where = "myUID='" + getOpenfireId()
				+ "' and goodsId=" + DatabaseUtils.sqlEscapeString(goodsId);
		List<HashMap<String, String>> listValues = findListSqlWhere(where);
		for (HashMap<String, String> hashMap : listValues) {
			String time = dbUtil.getFieldValue(hashMap, "time");
			String num = dbUtil.getFieldValue(hashMap, "num");
			String img = dbUtil.getFieldValue(hashMap, "img");
			String text = dbUtil.getFieldValue(hashMap, "text");
			String position = dbUtil.getFieldValue(hashMap, "position");
			bean = new GoodsItem();
			bean.goodsId = goodsId;
			bean.time = parseInt(time);
			bean.num = parseInt(num);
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
	public GoodsItem getShowTipsBean (String goodsId, boolean isInTime) {
		// In count mode the rule fits when sumTimes is a multiple of num, for example sumTimes 6
		// with num 3. A num of 0 or below sets m to -1, so nothing matches and no division by zero
		// happens. In time mode the rule fits when diffSecond is above a positive rule time.
		GoodsItem bean = getData(goodsId);
		if (bean == null) {
			return null;
		}
		GoodsInfoBean goodsInfo = GoodsInfoDao.getInstance(context).getData(goodsId);
		if (goodsInfo == null) {
			return null;
		}
		if (isInTime) {
			int m = bean.num > 0 ? goodsInfo.sumTimes % bean.num : -1;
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
