/*
 * Submits a star rating for one work. postData records the work id and star value, and exec posts
 * them as wid and star to a fixed URL. The reply's "desc" field is parsed and only written to the
 * debug log, so nothing is shown to the user.
 */
package com.torvero.yst.dao;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StarWorkRequest extends BaseDao{
	public StarWorkRequest(Context context) {
		super(context, null, null);
	}
	private static StarWorkRequest in;
	/**
	 * Double-checked locking builds one shared instance, and only the first caller's context is
	 * passed to the constructor.
	 */
	public static StarWorkRequest getInstance(Context context){
		if(in==null){
			synchronized (StarWorkRequest. class) {
				if(in==null){
					in=new StarWorkRequest(context);
				}
			}
		}
		return in;
	}
	private String wid;
	private String star;
	
	public void postData(String wid,String star,ResultCallback callback){
	this.wid=wid;
	this.star=star;
	
	loadData(callback);
}
	@Override
	public void exec() throws Exception {
		String url ="http://api.service.example/add_star_works";
		Map<String,String> maps =new HashMap<String, String>();
		
		//wid	 是	作品表id
		//star	 是	打分总数         “1”.....“5”
		
		maps.put("wid",wid+"");
		// star is sent exactly as given, and nothing here checks it against the "1" to "5" range
		// described above.
		maps.put("star",star);
		
		postRequest(
				maps,
				url);
		
	}
	@Override
	protected void analyseData(String data) throws JSONException {
		if(!isEmpty(data)){
			JSONObject json;
			json= new JSONObject(data)  ; //返回值 

			// A missing desc becomes the string "null" before it is logged.
			String id= json.opt("desc")+"";
			debug("desc="+id);
		}
	}
	
}
