/*
 * Logs a trading account in with a user ID and password and copies the account fields from the
 * reply into public fields. postData records the credentials and calls loadData. exec formats them
 * into a comma-separated key:value string, and requestLogin posts it, checks error codes and fills
 * the fields.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.util.HttpUtil;
import com.torvero.yst.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginDao2 extends BaseDao {

 
	public LoginDao2(Context context) {
		super(context, null, null);
	}

	 
	/**
	 * The same value serves as both the login user and accountNo.
	 */
	public void postData(String user, String pwd, ResultCallback callback) {
		this.user = user;
		this.accountNo = user;
		this.password = pwd;
		loadData(callback);
	}
	
	
	@Override
	public void exec() throws Exception {
		String url = "http://203.0.113.25/sphinx_api.php";
		// A flat string of key:value pairs joined by commas, not a map; the password and user are
		// inserted as they are.
		String maps = "funcid:410301,custid:,custorgid:,trdpwd:" + password
				+ ",orgid:,netaddr:192.168.20.20,operway:5,ext:0,custcert:,inputtype:Z,inputid:"
				+ user;
		requestLogin(maps, url);
	}
	
	protected void requestLogin(String maps, String url) throws Exception {
		if (url == null || url.length() == 0) {
			url = "http://api.example/mobileapi.php";
		}
		String res = HttpUtil.post(url, maps);
		
		debug("返回结果:"+res);
		saveLog("KCXP", "KCXP login结果:" + res);
		// A non-empty reply that is not a JSON array is ignored without error, leaving the fields
		// unchanged.
		if (isNotEmpty(res)) {
			if(res.startsWith("[") && res.endsWith("]")) {
				JSONArray array = new JSONArray(res);
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Logger.debug("data child: "+json );
					String CODE = json.optString("CODE");
					// An object whose CODE is anything but "0" aborts the login with an exception,
					// an object with CODE "0" is skipped, and only an object without CODE is read
					// as account data.
					if (isNotEmpty(CODE)) {
						if (!"0".equals(CODE)) {
							throw new Exception("登陆失败!");
						}
					} else {
						// getString throws if any of these keys is missing, so one absent field
						// fails the login while fields assigned before it keep their new values.
						custId =  json.getString("custid");
						custProp = json.getString("custprop");
						market = json.getString("market");
						secuId = json.getString("secuid");
						custName = json.getString("name");
						fundId  = json.getString("fundid");
						custNameFull = json.getString("custname");
						orgId= json.getString("orgid");
						singleFlag = json.getString("singleflag");
						checkPwdFlag = json.getString("checkpwdflag");
						lastLoginDate = json.getString("lastlogindate");
						lastLoginTime = json.getString("lastlogintime");
						lastLoginIp = json.getString("lastloginip");
						lastLoginMac = json.getString("lastloginmac");
					}
				}
			}
		} else {
			logError("");
			// 请求参数中含有交易密码，不写入日志
			saveLog("返回exception结果: ", res + ",  "+url);
		}
	}

	private String user, password;

	public String loginResult, accountNo;
	public String custId, custProp,market, secuId,fundId,
					custName, custNameFull,orgId,
					singleFlag,checkPwdFlag,
			lastLoginDate,lastLoginTime,
			lastLoginIp, lastLoginMac;

}
