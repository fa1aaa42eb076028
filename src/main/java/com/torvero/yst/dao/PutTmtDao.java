/*
 * Posts a "putTMT" action for the logged-in guest. postData turns the enum into a table-type
 * string, keeps it and the content in instance fields, then calls loadData. exec reads those
 * fields when it builds the request, so the shared instance sends whichever values the latest
 * postData stored.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class PutTmtDao extends BaseDao {
    public static PutTmtDao instance;

    public enum TmtType {
        track,
        map,
        total,
    }

    private String tableType;
    private String content;

    public PutTmtDao(Context context) {
        super(context, null, null);
    }


    /**
     * Lazily creates one shared instance; the context from the first call is the one kept.
     */
    public static PutTmtDao getIntance(Context context) {
        if (instance == null) {
            instance = new PutTmtDao(context);
        }
        return instance;
    }

    public void postData(TmtType tmtType, String content, ResultCallback callback) {
        // A null tmtType fails both comparisons and is sent as "total".
        if (tmtType == TmtType.track) {
            this.tableType = "track";
        } else if (tmtType == TmtType.map) {
            this.tableType = "map";
        } else {
            this.tableType = "total";
        }
        this.content = content;
        loadData(callback);
    }


    @Override
    public void exec() throws Exception {
        // Nothing is posted unless isLoggedIn is true.
        if (isLoggedIn()) {
            Map<String, String> maps = new HashMap<>();
            maps.put("action", "putTMT");
            maps.put("viIden", SdkConfig.uidMd5);
            maps.put("comId", SdkConfig.appKey);
            maps.put("guestId", getOpenfireId());
            // Whole seconds since the epoch, e.g. 12345 ms becomes "12".
            maps.put("actionTime", "" + System.currentTimeMillis() / 1000);
            maps.put("tableType", this.tableType);
            maps.put("content", this.content);
            postRequest(maps);
        }
    }

}
