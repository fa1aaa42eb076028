/*
 * Sends a new work submission (title, content, aid, phone, email) as a form post and shows the
 * server's "desc" text as a toast. postData copies its arguments into instance fields and then
 * calls loadData. exec reads those same fields to build the parameter map and posts it to a fixed
 * URL, and analyseData parses the JSON reply. The fields are shared state on the single instance
 * that getInstance returns.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWorkRequest extends BaseDao{
	private static AddWorkRequest in;
	
	public AddWorkRequest(Context context) {
		super(context, null, null);
	}
	
	/**
	 * Double-checked lazy creation: the outer null test skips the lock once the instance exists,
	 * and the inner test stops two threads that both saw null from building two instances. Only
	 * the first caller's context reaches the constructor, and later contexts are ignored.
	 */
	public static AddWorkRequest getInstance(Context context){
		if(in==null){
			synchronized (AddWorkRequest. class) {
				if(in==null){
					in=new AddWorkRequest(context);
				}
			}
		}
		return in;
	}
	private String title;
	private String content;
	private String aid;
	private String phone;
	private String email;
	public void postData(
			String title,
			String content,
			String aid,
			String phone,
			String email,
			ResultCallback callback
			){
		this.title=title;
		this.content=content;
		this.aid=aid;
		this.phone=phone;
		this.email=email;
		
		loadData(callback);
	}
	@Override
	public void exec() throws Exception {
		String url ="http://api.service.example/yst2/index.php/Works/add_works";
		Map<String,String> maps =new HashMap<String, String>();
		
		maps.put("promoterID",getOpenfireId());
		maps.put("comID", SdkConfig.appKey);
		// actionTime is sent in milliseconds here, unlike the seconds value used by the record and
		// list requests.
		maps.put("actionTime",System.currentTimeMillis()+"");
		maps.put("title",title);
		maps.put("content",content);
		maps.put("aid",aid);
		maps.put("fromWhere","app");
		maps.put("phone",phone);
		maps.put("email",email);
		
		
		postRequest(
				maps,
				url);
	}
	@Override
	protected void analyseData(String data) throws JSONException {
		if(!isEmpty(data)){
			JSONObject json;
			json= new JSONObject(data)  ; //返回值 

			// opt returns null for a missing key, so concatenating with "" yields the text "null",
			// which would then be shown as the toast.
			String id= json.opt("desc")+"";
			debug("desc="+id);
			
			ToastUtils.show(context, id);
		}
	}

}
