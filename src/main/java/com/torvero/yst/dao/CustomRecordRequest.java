/*
 * Posts a custom record event with the action putRecordCustom, tagged with a record id and type
 * (rt) plus user and site identifiers from SdkConfig. postData stores rid and rt and then calls
 * loadData, and exec reads them into the map. It uses the one-argument postRequest, so no URL is
 * given here.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

//    参数：action（◆）  接口名，例如：putRecordCustom
//    参数：rt   *  记录类型 0 引导，1 后台回调
//    参数:rid   * 记录id
//    参数：viIden（◆）用户码
//    参数：comId	（◆）	必要	对应网站id
//    参数：opId*	操作id userid

public class CustomRecordRequest extends BaseDao{
	private String rt;
	private String rid;
	public CustomRecordRequest(Context context) {
		super(context, null, null);
	}

	public static CustomRecordRequest instance;
	/**
	 * Lazily creates one shared instance without locking, so only the null check decides creation
	 * and the first caller's context is the one used.
	 */
	public static CustomRecordRequest getIntance(Context context) {
		if(instance==null){
			instance=new CustomRecordRequest(context);
		}
		return instance;

	}

	public void postData(
			String rid,
			String rt,
			ResultCallback callback
			){
		this.rid=rid;
		this.rt=rt;

		loadData(callback);
	}

	@Override
	public void exec() throws Exception {
		Map<String,String> maps= new HashMap<String, String>();
		maps.put("action","putRecordCustom");
		maps.put("viIden",SdkConfig.uidMd5);
		maps.put("comId",SdkConfig.appKey);
		// Dividing by 1000 sends whole seconds, so for example 12345 ms becomes "12".
		maps.put("actionTime",System.currentTimeMillis()/1000+"");
		maps.put("rt",rt);
		maps.put("rid",rid);
		maps.put("opId",getOpenfireId());//userid
		postRequest(maps);
	}

}
