/*
 * Reports a reminder count to the server through one shared instance. postData stores the table
 * type and then calls loadData with the callback. exec reads that stored type when it builds the
 * putRemindSum request, so the type must be set before the request runs. Only the desc field of
 * the reply is used, and only for logging.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报提醒统计
 */
public class RemindDao extends BaseDao {

    final static public String REMIND_ACTION = "remind";
    final static public String REGISTER_ACTION = "register";

    private static RemindDao instance;
    private String tableType;

    /**
     * Double-checked creation; the context passed on the first call is the one kept.
     */
    public static RemindDao getInstance(Context context) {
        if (instance == null) {
            synchronized (RemindDao.class) {
                if (instance == null) {
                    instance = new RemindDao(context);
                }
            }
        }
        return instance;
    }

    public RemindDao(Context context) {
        super(context, null, null);
    }

    public void postData(String string, ResultCallback rc) {
        this.tableType = string;
        loadData(rc);
    }

    @Override
    public void exec() throws Exception {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("action", "putRemindSum");
        maps.put("viIden", SdkConfig.uidMd5);
        maps.put("", SdkConfig.appKey);
        maps.put("actionTime", "" + System.currentTimeMillis() / 1000);
        maps.put("tableType", tableType);
        maps.put("", "1");
        postRequest(maps);
    }

    @Override
    protected void analyseData(String resultString) throws JSONException {
        // An empty reply is ignored instead of being parsed.
        if (isEmpty(resultString)) {
            return;
        }
        JSONObject json = new JSONObject(resultString);
        String message = json.opt("desc") + "";
        debug("desc=" + message);

    }

}
