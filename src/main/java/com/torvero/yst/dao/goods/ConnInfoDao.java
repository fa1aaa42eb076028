/*
 * Builds and posts a "newCon" request that describes the current visitor, the device, the goods
 * being viewed and the user's contact details, then saves the user photo found in a response. exec
 * fills currentBean from XmlPrefs and copies it into the shared params map. It adds device data
 * from LoginDao, visit figures from AppConnDao and per-goods viewing figures from GoodsInfoDao,
 * then hands the map to postRequest. Goods fields are read from preferences only when currentBean
 * has no goodsId, but contact fields are read again on every call.
 */
package com.torvero.yst.dao.goods;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.dao.LoginDao;
import com.torvero.yst.dao.entity.ConnInfoBean;
import com.torvero.yst.dao.stats.AppConnDao;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.util.XmlPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增链接
 */
public class ConnInfoDao extends BaseDao {

	/**
	 * Supplies the last visit time, the visit count and the last location for the request.
	 */
	AppConnDao viewRecordDao = null;
	/**
	 * Supplies per-goods view seconds and view counts, looked up by goodsId.
	 */
	GoodsInfoDao goodsInfoDao = null;

	/**
	 * Column list passed to BaseDao together with the table name CONN_INFO.
	 */
	public static final String COLUMNS = "myUID,openfireId, viIden, comId, appId, actionTime,"
			+ "brand, nickName, inTime,viTime, viSum, "
			+ "phoneModel, phoneSize, phoneLocation, userPhoto,"
			+ "goodsTitle, goodsPrice, goodsImg, netCon, userName, callNumber,"
			+ "email, qq, text, modifyDate";

	/**
	 * Public and reused across calls, so each exec overwrites the same keys in one map.
	 */
	public Map<String, String> params = new HashMap<String, String>();

	public static final String ORDER_ID = "ORDER_ID";
	public static final String ORDER_TITLE = "ORDER_TITLE";
	public static final String ORDER_IMG = "ORDER_IMG";
	public static final String ORDER_PRICE = "ORDER_PRICE";
	public static final String ORDER_TIME = "ORDER_TIME";

	/**
	 * Preference keys that exec reads the currently shown goods from.
	 */
	public static final String GOODS_ID = "GOODS_ID";
	public static final String GOODS_TITLE = "GOODS_TITLE";
	public static final String GOODS_IMG = "GOODS_IMG";
	public static final String GOODS_PRICE = "GOODS_PRICE";

	/**
	 * Preference keys for contact details; analyseData also writes USER_IMAGE.
	 */
	public final static String USER_USER_NAME = "user_userName";
	public final static String USER_IMAGE = "user_image";
	public final static String USER_CALL_NUMBER = "user_callNumber";
	public final static String USER_EMAIL = "user_email";
	public final static String USER_QQ = "user_qq";
	public final static String USER_TEXT = "user_text";

	public static final String CONN_INFO = "conn_info";

	/**
	 * A caller may set this with a goodsId before exec, so that its goods fields are sent instead
	 * of the stored preferences.
	 */
	public ConnInfoBean currentBean;

	public ConnInfoDao(Context context) {
		super(context, CONN_INFO, COLUMNS);
		viewRecordDao = AppConnDao.getInstance(context);
		goodsInfoDao = new GoodsInfoDao(context);
	}

	@Override
	public void exec() throws Exception {
		// 商品信息仅在尚未读取时加载
		if (currentBean == null || isEmpty(currentBean.goodsId)) {
			// A new bean replaces any bean that had no goodsId, so goods fields a caller set
			// without an id are dropped.
			currentBean = new ConnInfoBean();
			currentBean.goodsId = XmlPrefs.getFromXml(
					context, GOODS_ID, "");
			currentBean.goodsTitle = XmlPrefs.getFromXml(
					context, GOODS_TITLE, "");
			currentBean.goodsImg = XmlPrefs.getFromXml(
					context, GOODS_IMG, "");
			currentBean.goodsPrice = XmlPrefs.getFromXml(
					context, GOODS_PRICE, "");
		}
		
		// Contact fields are reloaded on every call and overwrite any values already on
		// currentBean.
		currentBean.userName = XmlPrefs.getFromXml(
				context, USER_USER_NAME, "");
		currentBean.userPhoto = XmlPrefs.getFromXml(
				context, USER_IMAGE, "");
		currentBean.callNumber = XmlPrefs.getFromXml(
				context, USER_CALL_NUMBER, "");
		currentBean.qq = XmlPrefs.getFromXml(
				context, USER_QQ, "");
		currentBean.email = XmlPrefs.getFromXml(
				context, USER_EMAIL, "");
		currentBean.text = XmlPrefs.getFromXml(
				context, USER_TEXT, "");
		
		params.put("action", "newCon");
		params.put("viIden", SdkConfig.uidMd5);

		params.put("comId", SdkConfig.appKey);
		params.put("guestId", getOpenfireId());
		// 当前时间
		params.put("actionTime", ""
				+ (System.currentTimeMillis() / 1000));
		params.put("appTitle", getAppTitile());
		params.put("appName", getAppName());
		// A failure while reading device data is only logged, so the request still goes out;
		// params may then hold brand and model values from an earlier call.
		try {
			LoginDao daoReg = new LoginDao(context);
			params.put("brand",daoReg.getBrand());
			params.put("phoneModel",
					daoReg.getPhoneModel());
			params.put("phoneSize",
					daoReg.getPhoneSize());
		} catch (Exception e) {
			Logger.error(e);
		}
		params.put("nickName", getNickName());
		//进站时间
		params.put("inTime", getInTime());
		
		// Numbers are turned into strings by concatenating them with "".
		params.put("viTime", ""+viewRecordDao.getLastViTime());
		params.put("viSum", "" + viewRecordDao.getCount());
		
		params.put("phoneLocation",
				viewRecordDao.getLastLocation());
		
		params.put("goodsId", currentBean.goodsId);
		params.put("goodsTitle",
				currentBean.goodsTitle );
		params.put("goodsPrice",
				currentBean.goodsPrice);
		params.put("goodsImg",
				currentBean.goodsImg);
		
		// When the goodsId has no GoodsInfo row, each of these three getters returns 0.
		params.put("goodsViTime", goodsInfoDao.getDiffSecond(currentBean.goodsId) + "");
		params.put("goodsViSumTime", goodsInfoDao.getSumSecond(currentBean.goodsId) + "");
		params.put("goodsViSum", goodsInfoDao.getSumTimes(currentBean.goodsId) + "");

		params.put("netCon", getNetworkType());
		
		params.put("userPhoto",
				currentBean.userPhoto);
		params.put("userName",
				currentBean.userName);
		params.put("callNumber",
				currentBean.callNumber);
		params.put("email",
				currentBean.email);
		params.put("qq",
				currentBean.qq);
		params.put("text",
				currentBean.text);

		debug("newCon Params: " + params);
		postRequest(params);

	}
	
	/**
	 * Returns "wifi" when wifi is connected, otherwise "3g" if NetworkUtil reports a fast mobile
	 * network, otherwise "2g".
	 */
	private String getNetworkType(){
		return NetworkUtil.getInstance(context).isWifiConnected()?"wifi":(NetworkUtil.getInstance(context).isFastMobileNetwork()?"3g":"2g");
	}

	@Override
	protected void analyseData(String result) throws JSONException {
		JSONObject jObject = new JSONObject(result);
		String userPhoto = "" + jObject.optString("userPhoto");
		debug("登入信息:");
		if (isNotEmpty(userPhoto)) {
			XmlPrefs.saveToXml(context,
					ConnInfoDao.USER_IMAGE, userPhoto);
		} else {
			logError("执行失败,result=" + result);
		}

	}

	/**
	 * Empty string when the "nickName" preference is unset.
	 */
	private String getNickName() {
		return XmlPrefs.getFromXml(
				context, "nickName", "");
	}
	
	
	/**
	 * On the first call it stores the current epoch seconds under "inTime", and every later call
	 * returns that stored value. For example, once "1000" is saved, "1000" keeps being returned.
	 */
	private String getInTime () {
		String inTime = XmlPrefs.getFromXml(context, "inTime", "");
		if (isEmpty(inTime)) {
			inTime = System.currentTimeMillis()/1000 +""; 
			XmlPrefs.saveToXml(context, "inTime", inTime);
		}
		return inTime;
	}

}
