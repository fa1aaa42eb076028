/*
 * Marks when an agent responded on a statistics record by posting putStatistics with the record id
 * and the current time. The caller sets id before postData, and the reply is ignored.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 客服响应时间统计
 */
public class StatisticsResponseDao extends BaseDao {

    /**
     * 开始返回
     */
    public String id;

    public StatisticsResponseDao(Context context) {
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
        // A timestamp in seconds taken when exec runs, not a duration; for example, 1700000000123
        // ms is sent as "1700000000".
        maps.put("response_time", System.currentTimeMillis() / 1000L + "");
        postRequest(maps, url);
    }

    @Override
    protected void analyseData(String data) throws JSONException {
    }

}
