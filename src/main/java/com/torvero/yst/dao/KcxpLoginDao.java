/*
 * Reports an account login to the helpdesk server under the kcxpLogin action. The caller sets the
 * public account fields, and postData hands the callback to loadData. exec copies the fields into
 * the request under the server's lower-case keys and posts it; the reply is not read.
 */
package com.torvero.yst.dao;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class KcxpLoginDao extends BaseDao {

	public KcxpLoginDao(Context context) {
		super(context, null, null);
	}

	public String custId;
	public String custProp;
	public String market;
	public String secuId;
	public String accountName;
	public String accountType;
	public String fundId;
	public String custName;
	public String orgId;
	public String singleFlag;
	public String checkPwdFlag;
	public String lastLoginDate;
	public String lastLoginTime;
	public String lastLoginIp;
	public String lastLoginMac;

	public void postData(ResultCallback callback) {
		loadData(callback);
	}

	@Override
	public void exec() throws Exception {
		String url = "http://api.helpdesk.example/mobileapi.php";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "kcxpLogin");
		maps.put("guestid", getOpenfireId());
		
		maps.put("custid", custId);
		maps.put("custprop", custProp);
		maps.put("market", market);
		maps.put("secuid", secuId);
		// accountName is sent under the key "name", separately from custName, which goes out as
		// "custname".
		maps.put("name", accountName);
		maps.put("fundid", fundId);
		maps.put("custname", custName);
		maps.put("orgid", orgId);
		maps.put("singleflag", singleFlag);
		maps.put("checkpwdflag", checkPwdFlag);
		maps.put("lastlogindate", lastLoginDate);
		maps.put("lastlogintime", lastLoginTime);
		maps.put("lastloginip", lastLoginIp);
		maps.put("lastloginmac", lastLoginMac);
		
		postRequest(maps, url);
	}

	@Override
	protected void analyseData(String data) throws Exception {
	}

}
