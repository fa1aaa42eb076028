/*
 * Records per-user goods views in the GoodsInfo table. insert creates a row on the first view, or
 * raises sumTimes and stamps the entry time on later views. onEndGoods then writes the seconds
 * since that entry into diffSecond and adds them to sumSecond, so it needs a row created earlier
 * by insert. Getters read single columns or whole rows, and getListData pages rows out as JSON.
 * Every query is scoped by getOpenfireId, which fills SdkConfig.loginUser from LoginManager when
 * it is empty and then gives rows saved with an empty myUID to that user.
 */
package com.torvero.yst.dao.goods;

import android.content.Context;
import android.database.DatabaseUtils;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.database.PagingSqlBuilder;
import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.dao.entity.GoodsInfoBean;
import com.torvero.yst.dao.stats.AppConnDao;
import com.torvero.yst.util.DateUtil;
import com.torvero.yst.util.Logger;
import com.torvero.yst.xmpp.LoginManager;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品浏览信息
 */
public class GoodsInfoDao extends BaseDao {
	
	/**
	 * Also gets the shared AppConnDao, whose getMaxId becomes pId on new rows.
	 */
	public GoodsInfoDao(Context act) {
		super(act, TABLE_NAME, COLUMNS);
		viewRecordDao = AppConnDao.getInstance(act);
	}
	
	AppConnDao viewRecordDao = null;

	public static final String TABLE_NAME = "GoodsInfo";

	/**
	 * firstTime, lastTime, inTime and outTime hold epoch milliseconds; diffSecond and sumSecond
	 * hold seconds; modifyDate holds a formatted date string.
	 */
	public static final String COLUMNS = "myUID,pId, goodsTitle,goodsPrice,goodsImg, modifyDate, goodsId, firstTime, lastTime, inTime, outTime, diffSecond, sumSecond,sumTimes";
	
	
	
	/************
	 	实现单例模式
	 *************/
	private static GoodsInfoDao instance = null;
	/**
	 * Lazy double-checked singleton that keeps the first caller's context; constructing the class
	 * directly still gives separate objects.
	 */
	public static GoodsInfoDao getInstance(Context context) {
		if (instance == null) {
			synchronized (GoodsInfoDao.class) {
				if (instance == null) {
					instance = new GoodsInfoDao(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void exec() throws Exception {

	}

	/**
	 * A new row starts with sumTimes 0, diffSecond 1 and sumSecond 1, with firstTime and inTime
	 * set to now; lastTime and outTime are not set. The order of objs must match vFields.
	 */
	public void insert(String goodsId,String goodsTitle,String goodsPrice,String goodsImg) {
		if (exists(goodsId)) {
			updateVisit(goodsId);
		} else {
			String vFields = "myUID,pId, goodsId, goodsTitle,goodsPrice,goodsImg, modifyDate, firstTime, inTime,diffSecond,sumSecond,sumTimes ";
			Object[] objs = { getOpenfireId(), viewRecordDao.getMaxId(), 
					goodsId, goodsTitle,goodsPrice,goodsImg, DateUtil.formatDateTime(new Date()) , 
					System.currentTimeMillis(), System.currentTimeMillis(), 1,1,0 };
			insertFieldValue(vFields, objs);
		}
	}
	
	
	/**
	 * Each revisit adds 1 to sumTimes and sets inTime, outTime and lastTime to now, so one first
	 * view plus two revisits gives sumTimes 2. Errors are logged, not thrown.
	 */
	private void updateVisit(String goodsId) {
		long curTime = System.currentTimeMillis();
		String nowTime = DateUtil.formatDateTime(new Date());
		String sql = "Update " + TABLE_NAME + " set sumTimes=sumTimes+1, inTime=?,outTime=?,lastTime=?, modifyDate=?  "
				+ " Where myUID=? and goodsId=? ";
		Object[] objs = { curTime,curTime,curTime, nowTime, getOpenfireId(), goodsId };
		try {
			execSqlWithArgs(sql, objs);
		} catch (Exception e) {
			Logger.error(e);
		}
	}
	
	
	/**
	 * Uses the inTime saved by insert or updateVisit. For example, inTime 10000 and now 25500 give
	 * diffSecond 15 after integer division; that value replaces diffSecond and is added to
	 * sumSecond. A negative difference skips the update, and without a row the UPDATE matches
	 * nothing.
	 */
	public void onEndGoods (String goodsId) {
		//修改diffSecond、sumSecond、outTime、lastTime、modifyDate字段
		long outTime = System.currentTimeMillis();
		long iTime = getInTime(goodsId);
		long diffSecond = (outTime - iTime)/1000;
		String nowTime = DateUtil.formatDateTime(new Date());
		if(diffSecond >= 0){
			String sql = "Update " + TABLE_NAME + " set diffSecond=?, sumSecond=sumSecond+?, outTime=?,lastTime=?, modifyDate=?  "
					+ " Where myUID=? and goodsId=? ";
			Object[] objs = { diffSecond,diffSecond, outTime,outTime,nowTime, getOpenfireId(), goodsId };
			try {
				execSqlWithArgs(sql, objs);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}
	
	
	/**
	 * 获取进入商品时的时间
	 */
	public long getInTime (String goodsId) {
		// Returns 0 when no row matches; a non-numeric value makes Long.valueOf throw
		// NumberFormatException.
		String sql = "Select inTime from " + TABLE_NAME + " Where myUID='" + getOpenfireId() + "' "
				+ "and goodsId=" + DatabaseUtils.sqlEscapeString(goodsId);
		String r = getValue(sql);
		return (isEmpty(r) ? 0 : Long.valueOf(r));
	}
	
	/**
	 * Seconds of the last completed view, or 0 when there is no row.
	 */
	public long getDiffSecond (String goodsId) {
		String sql = "Select diffSecond from " + TABLE_NAME + " Where myUID='" + getOpenfireId() + "' "
				+ "and goodsId=" + DatabaseUtils.sqlEscapeString(goodsId);
		String r = getValue(sql);
		return (isEmpty(r) ? 0 : Long.valueOf(r));
	}
	
	/**
	 * Seconds added up over every completed view, or 0 when there is no row.
	 */
	public long getSumSecond (String goodsId) {
		String sql = "Select sumSecond from " + TABLE_NAME + " Where myUID='" + getOpenfireId() + "' "
				+ "and goodsId=" + DatabaseUtils.sqlEscapeString(goodsId);
		String r = getValue(sql);
		return (isEmpty(r) ? 0 : Long.valueOf(r));
	}
	
	/**
	 * Revisit count kept by updateVisit, or 0 when there is no row.
	 */
	public long getSumTimes (String goodsId) {
		String sql = "Select sumTimes from " + TABLE_NAME + " Where myUID='" + getOpenfireId() + "' "
				+ "and goodsId=" + DatabaseUtils.sqlEscapeString(goodsId);
		String r = getValue(sql);
		return (isEmpty(r) ? 0 : Long.valueOf(r));
	}
	
	@Override
	protected String getOpenfireId() {
		if (isEmpty(SdkConfig.loginUser)) {
			String userName = LoginManager.getInstance(
					context).getLoginId();
			SdkConfig.loginUser = userName;
			if (isEmpty(SdkConfig.loginUser)) {
				logError("登录用户还没始化好! ");
			}else {
				bindUserId(SdkConfig.loginUser);
			}
		}
		return SdkConfig.loginUser;
	}
	
	
	//绑定用户ID
	private void bindUserId(String sta_userNo) {
		// Gives rows saved with an empty myUID to the now-known user, so user-scoped queries see
		// them.
		String sql = "Update " + TABLE_NAME + " set myUID=? Where myUID=''";
		Object[] objs = { sta_userNo };
		
		try {

			execSqlWithArgs(sql, objs);

		} catch (Exception e) {
			Logger.error(e);
		}

	}
	
	
	/**
	 * How pageIndex maps to rows is decided by PagingSqlBuilder. In each item, viSum carries
	 * sumSecond and inSum carries the view count.
	 */
	public JSONArray getListData(int pageIndex, int perPageSize) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		// Only the current user's rows are listed, newest _id first.
		PagingSqlBuilder pagingSqlBuilder = new PagingSqlBuilder(TABLE_NAME, "_id", "myUID=" + DatabaseUtils.sqlEscapeString(getOpenfireId()), "_id desc", perPageSize);
		String sql = pagingSqlBuilder.getSql(pageIndex);
		List<HashMap<String, String>> listValues = findList(sql);
		for (HashMap<String, String> hashMap : listValues) {
			String goodsId = dbUtil.getFieldValue(hashMap, "goodsId");
			String goodsTitle = dbUtil.getFieldValue(hashMap, "goodsTitle");
			String goodsPrice = dbUtil.getFieldValue(hashMap, "goodsPrice");
			String goodsImg = dbUtil.getFieldValue(hashMap, "goodsImg");
			String lastTime = dbUtil.getFieldValue(hashMap, "lastTime");
			String firstTime = dbUtil.getFieldValue(hashMap, "firstTime");
			String viSum = dbUtil.getFieldValue(hashMap, "sumSecond");
			String sumTimes = dbUtil.getFieldValue(hashMap, "sumTimes");
			
			// sumTimes plus one, so a row viewed once (sumTimes 0) reports 1; a non-numeric
			// sumTimes falls back to "1".
			String inSum = "1";
			try {
				inSum = String.valueOf(Integer.valueOf(sumTimes)+1);
			} catch (Exception e) {
			}
			JSONObject json = new JSONObject();
			json.put("id", goodsId);
			json.put("title", goodsTitle);
			json.put("goodsPrice", goodsPrice);
			json.put("imgSrc", goodsImg);
			json.put("firstTime", firstTime);
			json.put("lastTime", lastTime);
			json.put("viSum", viSum);
			json.put("inSum", inSum);
			jsonArray.put(json);
		}
		return jsonArray;
	}
	
	/**
	 * The loop has no break, so when several rows match the last one wins; returns null when none
	 * match.
	 */
	public GoodsInfoBean getData(String goodsId) {
		GoodsInfoBean bean = null;
		String sql = "Select * from " + TABLE_NAME + " Where myUID='" + getOpenfireId() + "' "
				+ "and goodsId=" + DatabaseUtils.sqlEscapeString(goodsId);
		List<HashMap<String, String>> listValues = findList(sql);
		for (HashMap<String, String> hashMap : listValues) {
			String goodsTitle = dbUtil.getFieldValue(hashMap, "goodsTitle");
			String goodsPrice = dbUtil.getFieldValue(hashMap, "goodsPrice");
			String goodsImg = dbUtil.getFieldValue(hashMap, "goodsImg");
			String firstTime = dbUtil.getFieldValue(hashMap, "firstTime");
			String lastTime = dbUtil.getFieldValue(hashMap, "lastTime");
			String inTime = dbUtil.getFieldValue(hashMap, "inTime");
			String outTime = dbUtil.getFieldValue(hashMap, "outTime");
			String diffSecond = dbUtil.getFieldValue(hashMap, "diffSecond");
			String sumSecond = dbUtil.getFieldValue(hashMap, "sumSecond");
			String sumTimes = dbUtil.getFieldValue(hashMap, "sumTimes");
			bean = new GoodsInfoBean();
			bean.goodsId = goodsId;
			bean.goodsTitle = goodsTitle;
			bean.goodsPrice = goodsPrice;
			bean.goodsImg = goodsImg;
			bean.firstTime = parseLongOrZero(firstTime);
			bean.lastTime = parseLongOrZero(lastTime);
			bean.inTime = parseLongOrZero(inTime);
			bean.outTime = parseLongOrZero(outTime);
			bean.diffSecond = parseInt(diffSecond);
			bean.sumSecond = parseInt(sumSecond);
			bean.sumTimes = parseInt(sumTimes);
		}
		return bean;
	}
	
	/**
	 * Empty or unparsable text gives 0, and parse errors are passed to error().
	 */
	private long parseLongOrZero(String time) {
		long r = 0;
		if (!isEmpty(time)) 
		try {
			r = Long.parseLong(time);
		} catch (Exception e) {
			error(e);
		}
		return r;
	}

	/**
	 * Counts rows of every user; an empty result gives 1 rather than 0.
	 */
	public int getCount() {
		String sql = "Select count(1) from " + TABLE_NAME ;
		String str = getValue(sql);
		return isEmpty(str) ? 1 : Integer.valueOf(str);
	}

	/**
	 * True when the current user already has a row for this goodsId, which makes insert call
	 * updateVisit.
	 */
	public boolean exists(String goodsId) {
		String sql = "Select 1 from " + TABLE_NAME + " Where myUID='"
				+ getOpenfireId() + "' and goodsId=" + DatabaseUtils.sqlEscapeString(goodsId);
		String r = getValue(sql);
		return !isEmpty(r);
	}
	
	
}
