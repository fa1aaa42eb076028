/*
 * Fetches the profile of a chat user identified by an MD5 user ID. postData records the target ID
 * and calls loadData; exec posts a getOpinfo request naming that target, and analyseData copies
 * openfireId, name and photo from each returned entry into public fields.
 */
package com.torvero.yst.dao;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.torvero.yst.config.SdkConfig;

public class UserInfoDao2 extends BaseDao {
	
	public UserInfoDao2(Context context) {
		super(context, null, null);
	}
	
	public static UserInfoDao2 instance;
	
	/**
	 * Lazily created shared instance; later calls ignore their context.
	 */
	public static UserInfoDao2 getIntance(Context context) {
		if (instance == null) {
			instance = new UserInfoDao2(context);
		}

		return instance;
	}
	
	
	/**
	 * optString gives "" for missing keys, so after a parse these are empty rather than null; with
	 * several entries the last one wins.
	 */
	public String  userName,userPhoto, openfireId;
	
	/**
	 * 传参  toMD5User  md5 uid
	 */
	public void postData(String md5uid,ResultCallback callback) { 
		this.toMD5User = md5uid;
		loadData(callback);
	}
 

	/** 根据md5 user id 获取用户信息*/
	@Override
	public void exec() throws Exception {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "getOpinfo"); 
		maps.put("viIden", SdkConfig.uidMd5);
		maps.put("comId", SdkConfig.appKey);
		maps.put("guestId",getOpenfireId());
		// Seconds since the epoch, e.g. 12345678 ms becomes "12345".
		maps.put("actionTime",  ""+System.currentTimeMillis()/1000);

		// An empty target is only logged; the request is still sent.
		if(isEmpty(toMD5User)) {
			logError("to/toMD5User is null!");
		}
		maps.put("to",toMD5User); //md5 user id        代表发送给谁
		postRequest(maps);

	}
	
 
	
	private String toMD5User;

	@Override
	protected void analyseData(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		String chat = json.optString("chat");
		String type = json.optString("type");
		String  status= json.optString("status");
		debug("status:"+status);
		// chat is a JSON array stored as a string and is parsed again here.
		if (chat != null && chat.length() > 0) {
			JSONArray list = new JSONArray(chat);
			for (int i = 0; i < list.length(); i++) {
				JSONObject jobj = (JSONObject) list.get(i);
				if (jobj != null) {
					parseUserInfo(jobj);
				}
			}
		}
	}
	
	
	/**
	 * Only openfireId, name and photo are kept; the other fields are read for the debug line only.
	 */
	private void parseUserInfo(JSONObject json){
		String id = ""+json.optString("id");
		String openfireId ="" +json.optString("openfireId");
		String userPhoto = ""+json.optString("userPhoto");
		String name = ""+json.optString("name");
		String tell  = ""+json.optString("tell");
		String email= ""+json.optString("email");
		String qq  = ""+json.optString("qq");
		String otherText  = ""+json.optString("otherText");
		String status= ""+json.optString("status");
		debug(id+","+openfireId+",user info:"+name+","+userPhoto+","+tell+","+email+","+otherText);
		
		this.openfireId = openfireId;
		this.userName = name;
		this.userPhoto= userPhoto;
	}
 
}
