/*
 * Opens a chat statistics record for an agent with putStatistics and keeps the id the server
 * returns. The caller sets opId and opName, and postData calls loadData. exec posts them with the
 * visitor id and the start time, and analyseData stores the reply's "id" in id.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsStartDao extends BaseDao {

    /**
     * 服务器返回
     */
    public String id;

    /**
     * 工号
     */
    public String opId;
    public String opName;

    public StatisticsStartDao(Context context) {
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
        maps.put("v_id", getOpenfireId());
        // opId must be non-null. Every "op" is removed and the field itself is overwritten, so
        // "op1024" becomes "1024".
        opId = opId.replace("op", "");
        maps.put("opID", opId);
        maps.put("op_name", opName);
        // 开始时间戳，单位秒
        maps.put("startTime", System.currentTimeMillis() / 1000L + "");
        maps.put("source", "appa");

        postRequest(maps, url);
    }

    @Override
    protected void analyseData(String data) throws JSONException {
        Logger.error("putStatisticsDao:" + data);
        JSONObject json = new JSONObject(data);
        // A missing "id" key stores the text "null" rather than null. A reply that is not JSON
        // throws before id changes.
        id = json.opt("id") + "";
    }

}
