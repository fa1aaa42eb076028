/*
 * Closes a chat statistics record with a putStatistics request carrying the record id, end mode
 * and rating. The caller fills id, evaluate and endMode, then postData calls loadData. exec posts
 * the fields, and analyseData only logs the reply.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 结束统计
 */
public class StatisticsEndDao extends BaseDao {

    /**
     * 开始返回
     */
    public String id;

    /**
     * 评价
     */
    public String evaluate;

    /**
     * 结束方式
     */
    public String endMode;

    public StatisticsEndDao(Context context) {
        super(context, null, null);
    }

    public void postData(ResultCallback callback) {
        loadData(callback);
    }

    @Override
    public void exec() throws Exception {
        String url = "http://api.helpdesk.example/mobileapi.php";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("action", "putStatistics");
        maps.put("viIden", SdkConfig.uidMd5);
        maps.put("comId", SdkConfig.appKey);
        maps.put("id", id);
        maps.put("end_mode", endMode);
        maps.put("evaluate", evaluate);
        postRequest(maps, url);
    }

    @Override
    protected void analyseData(String data) throws JSONException {
        // The reply is only logged, at error level, and nothing from it is kept.
        Logger.error("end:" + data);
    }

}
