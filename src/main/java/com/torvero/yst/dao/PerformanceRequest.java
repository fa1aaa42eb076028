/*
 * Requests performance data through the getPerformance action for a given id and record type,
 * adding the user code, site key and a seconds timestamp. postData stores id and recordType in
 * fields and calls loadData. exec turns those fields into the parameter map and posts it without
 * an explicit URL.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * @see  参数： action（◆,） 接口名 例如：getPerformance
 * @see  参数： viIden（◆）用户码
 * @see  参数： comId（◆）对应网站id
 * @see  参数： actionTime（时间戳当前时间）
 * @see  参数： recordType  类型0引导，1后台回调
 * @see  参数：   *id   userid
 */
public class PerformanceRequest extends BaseDao {
	public PerformanceRequest(Context context) {
		super(context, null, null);
	}
	private String recordType;
	public static PerformanceRequest instance;
		/**
		 * Not synchronized, so the null check alone decides creation, and whichever context
		 * arrives first is passed to the constructor.
		 */
		public static PerformanceRequest getIntance(Context context) {
		if(instance==null){
			instance=new PerformanceRequest(context);
		}
		return instance;
		
	}
	private  String id;
	public void postData(String id,String recordType,ResultCallback callback){
		this.id=id;
		this.recordType=recordType;
		
		loadData(callback);
	}
	@Override
	public void exec() throws Exception {
		Map<String,String> maps = new HashMap<String, String>();
		maps.put("action", "getPerformance");
		maps.put("viIden",SdkConfig.uidMd5);
		maps.put("comId",SdkConfig.appKey);
		// Seconds, not milliseconds: 12345 ms becomes "12".
		maps.put("actionTime",System.currentTimeMillis()/1000+"");
		maps.put("recordType",recordType);
		maps.put("id",id);
		postRequest(maps);
	}

}
