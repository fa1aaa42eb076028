/*
 * Binds a host app's user ID to the current chat guest and remembers the binding in XML
 * preferences. postData stores the profile fields on the shared instance, then either proceeds at
 * once or waits for getOpenfireId to become non-empty through retryBind. exec then posts a
 * ptopBind request and persists the raw and hashed UID, which the static getters, isBindUid and
 * unBindUid read or clear. analyseData only logs the returned chat entries.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.Md5Util;
import com.torvero.yst.util.XmlPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindUidDao extends BaseDao {

	public static BindUidDao instance;

	public static final String KEY_MY_UID ="bind_myuid";
	public static final String KEY_MD5_UID ="bind_md5uid";
	
	 private String userName,userPhoto,tell,qq,email,otherText,uid;

	 /**
	  * Starts at 1 and is reset to 1 by every postData; retryBind increments it before checking,
	  * so it is 2 and 3 on the two delayed checks and 4 on the call that gives up.
	  */
	 private int retryCount=1;
	 
	/** 获取绑定的用户 UID */
	public static String getMyUID(Context context) {
		return XmlPrefs.getFromXml(context, KEY_MY_UID, "");
	}
	
	/** 获取 外面使用Md5 UID */
	public static String getMyMD5UID(Context context) {
		return XmlPrefs.getFromXml(context, KEY_MD5_UID, "");
	}
	
	/**
	 * Writes empty strings rather than removing the keys, so isBindUid reports false afterwards.
	 */
	public static void unBindUid(Context context) {
		XmlPrefs.saveToXml(context,KEY_MY_UID, "");
		XmlPrefs.saveToXml(context,KEY_MD5_UID, "");
	}
	
	public static boolean isBindUid(Context context) {
		String uid = BindUidDao.getMyUID(context);
		
		// An empty value counts as unbound, and so does the literal text "null" in any letter
		// case.
		if(uid != null && uid.length()>0 && !"null".equalsIgnoreCase(uid)){
			return true;
		}else {
			return false;
		}
	}
	 
	public BindUidDao(Context context) {
		super(context, null, null);
	}

	/**
	 * Lazily creates one shared instance; later calls return it and ignore their context argument.
	 */
	public static BindUidDao getIntance(Context context) {
		if (instance == null) {
			instance = new BindUidDao(context);
		}
		return instance;
	}

	/**
	 * exec reads these fields rather than parameters, so they must be set before loadData runs.
	 */
	public void postData(String uid,String userName,String userPhoto,String tell,String qq,String email,String otherText,ResultCallback callback) {
		debug("bind uid:"+uid);
		this.uid = uid;
		this.userPhoto = userPhoto;
		this.userName = userName;
		this.tell = tell;
		this.qq = qq;
		this.email = email;
		this.otherText = otherText;
		retryCount=1;
		
		
		// Without an openfireId there is no guest to bind to, so the request is deferred instead
		// of sent.
		if(isEmpty(getOpenfireId())) {
			retryBind(callback);
		} else {
			loadData(callback);
		}
		
	}

	/** 尚未取得 openfireId 时每 3 秒重试，最多重试到第 3 次 */
	private void retryBind(final ResultCallback callback){
		retryCount++;
		if(retryCount>3) {
			if(isEmpty(getOpenfireId())) {
				System.out.println("绑定用户ID失败，没注册成功哦，请检查zpf_yst_app_key!");
				Log.e("chatsdk", "绑定用户ID失败，没注册成功哦，请检查zpf_yst_app_key!");
				
			} else {
				System.out.println("绑定用户ID失败，请重新进入试试!");
				Log.e("chatsdk", "绑定用户ID失败，请重新进入试试!");
			}
		} else {
			// new Handler() uses the calling thread's Looper, so the caller needs one, such as the
			// main thread. Trace: the count goes from 1 to 2 with a 3 s wait, then to 3 with
			// another, then 4 ends the retries, giving at most two waits of about 6 s in total.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(isEmpty(getOpenfireId())) {
						retryBind(callback);
					} else {
						loadData(callback);
					}
				}
			}, 3000);
		}
	}
	
	/**
	 * 客户绑定：comId为企业ID;viIden为访问身份标识;action为动作;guestId为openfireId;actionTime为访问时间;
	 * bindIden 客户身份在企业员工那里的标识
	 */
	@Override
	public void exec() throws Exception {
		Map<String, String> maps = new HashMap<String, String>();

		maps.put("action", "ptopBind");
		maps.put("viIden", SdkConfig.uidMd5);
		maps.put("comId", SdkConfig.appKey);
		maps.put("guestId",getOpenfireId());
		// Seconds since the epoch, e.g. 12345678 ms becomes "12345".
		maps.put("actionTime",  ""+System.currentTimeMillis()/1000);
		// bindIden is the MD5 of appKey followed by the raw uid, e.g. appKey "k1" and uid "42"
		// hash the string "k142".
		String uid_md5=Md5Util.getMD5Str(SdkConfig.appKey + uid);
		maps.put("bindIden", uid_md5);// SdkConfig.appKey + uid
		maps.put("userPhoto", userPhoto);
		maps.put("name", userName);
		maps.put("tell", tell);
		maps.put("qq", qq);
		maps.put("email", email);
		maps.put("otherText", otherText);
		postRequest(maps);
		// Saved only after postRequest returns; if it throws, the previous binding stays in
		// preferences.
		XmlPrefs.saveToXml(context,KEY_MY_UID, uid);
		XmlPrefs.saveToXml(context,KEY_MD5_UID, uid_md5);
	
	}
	@Override
	protected void analyseData(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		String chat = json.optString("chat");
		String type = json.optString("type");
		String status = json.optString("status");
		debug("status:"+status);
		// "chat" holds a JSON array encoded as a string, so it is parsed a second time; the cast
		// expects every element to be an object.
		if (chat != null && chat.length() > 0) {
			JSONArray list = new JSONArray(chat);
			for (int i = 0; i < list.length(); i++) {
				JSONObject jobj = (JSONObject) list.get(i);
				if (jobj != null) {
					printUserInfo(jobj);
				}
			}
		}
	}
	
	/**
	 * Only builds a debug line; nothing from the response is kept.
	 */
	private void printUserInfo(JSONObject json){
		String ptopid = json.optString("ptopid");
		String openfireId ="" +json.optString("openfireId");
		String userPhoto = ""+json.optString("userPhoto");
		String name = ""+json.optString("name");
		String tell  = ""+json.optString("tell");
		String email= ""+json.optString("email");
		String qq  = ""+json.optString("qq");
		String otherText  = ""+json.optString("otherText");
		String status= ""+json.optString("status");
		debug(ptopid+","+openfireId+",user info:"+name+","+userPhoto+","+tell+","+email+","+otherText);
	}
 
}
