/*
 * Fetches the company's chat service settings and stores them in static fields shared by all
 * callers. exec posts a getMCloudService request and passes any non-empty reply to analyseData,
 * which reads the settings, forces two of them to fixed values and defaults the end time.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.util.Log;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class McloudServiceDao extends BaseDao {

	public static final String SERVICE_USERS_TABLE="ServiceUsers";
	public static final String USER_COLUMNS="myUID,opID,openfireId, name,userPhoto,tell,position,lastMsg,lastMsgDate,msgCnt,online, modifyDate,helloText,o_r_first,o_r_mode";

	
	
	
	/**
	 * exec resets this to an empty string on each run.
	 */
	public String response ="";
	
	public McloudServiceDao(Context context) {
		super(context, SERVICE_USERS_TABLE,USER_COLUMNS);
		
	}

	@Override
	public void exec() throws Exception {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "getMCloudService");
		maps.put("comId", SdkConfig.appKey);
		
		String res = null;
		res = HttpUtil.post(
				"http://api.example/mobileapi.php", maps);

		response = "";
		// Errors while parsing are swallowed, so the static fields keep whatever values were set
		// before the failure.
		try {
			if(isNotEmpty(res)) {
				analyseData(res);
			} 
		} catch(Exception e) {
		}
		
	}
	
	/**
	 * Static, so every instance and reader sees the values from the latest parse.
	 */
	public static String customerType;
	public static String robotMode;
	public static String robotFirst;
	public static String showFirst;
	public static int appEndTime;
	public static int maxUsers;
	public static String modeFlag;
	public static String ROBOT_TYPE ="robot";
	public static String CUSTOMER_TYPE ="customer";
	public static String ONLY_ROBOT ="onlyRobot";
	public static String ONLY_CUSTOMER ="onlyCustomer";
	
	
	@Override
	protected void analyseData(String data) throws Exception {
		super.analyseData(data);
		Log.e("ichat", "Chat_GetScheduleModeDao返回结果: " + data);

		try {

			if(isNotEmpty(data)) {
				JSONObject object = new JSONObject(data);
				customerType = object.optString("o_c_type");
				robotFirst = object.optString("o_r_first");
				robotMode = object.optString("o_r_mode");
				showFirst = object.optString("showFirst");
				appEndTime = object.optInt("app_endtime");
				
				
				// 服务端返回的 showFirst 和 o_c_type 均被固定值覆盖
				showFirst =CUSTOMER_TYPE;
				customerType ="o";
				
				// optInt yields 0 when app_endtime is missing or not numeric, and both cases
				// become 9999.
				if(appEndTime==0){
					appEndTime = 9999;
				}
				
				
			}
 
		}catch(Exception e) {

		}
	}
	
}
