/*
 * Posts a serviceDelNum request for one agent number, under the robot_comId preference. The caller
 * sets opId, and postData calls loadData. exec strips "op" from the number and posts; no reply
 * parsing is overridden here.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.util.XmlPrefs;

import java.util.HashMap;
import java.util.Map;

public class ServiceDeleteDao extends BaseDao{

	/**
	 * The same context passed to the base constructor, used here for the preference lookup.
	 */
	private Context  context3;

	/**
	 * 用户工号
	 */
	public String opId;
	
	public ServiceDeleteDao(Context context) {
		super(context, null, null);
		this.context3 = context;
	}

	public void postData(ResultCallback callback) {
		loadData(callback);
	}

	/**
	 * opId must be set before exec runs, since replace is called on it. Every "op" is removed, so
	 * "op1024" becomes "1024".
	 */
	@Override
	public void exec() throws Exception {
		// 去掉工号中的"op"
		String opid = opId.replace("op", "");
		
		String url = "http://api.helpdesk.example/mobileapi.php";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "serviceDelNum");
		maps.put("clientType", "tadmin");
		maps.put("getList", "get");
		maps.put("comId", XmlPrefs.getFromXml(context3,"robot_comId","10003"));
		maps.put("opID", opid); // 工号
		
		postRequest(maps, url);
	}

}
