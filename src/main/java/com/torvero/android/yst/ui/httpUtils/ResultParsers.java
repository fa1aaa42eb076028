/*
 * Supplies a default ResultParser that builds a ResultCode from a response's RESULT and ERROR
 * keys.
 */
package com.torvero.android.yst.ui.httpUtils;

import android.annotation.SuppressLint;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ResultParsers {
    public static final ResultParser defaultParser = new ResultParser() {
        @Override
        public ResultCode parse(JSONObject jo) throws JSONException {
            ResultCode rc = new ResultCode();
            // RESULT is read first, so a non-empty ERROR checked afterwards overrides it:
            // {"RESULT":"ok","ERROR":"bad"} ends as failure with message "bad".
            if (JsonUtils.hasKey(jo, "RESULT")) {
                String resList = jo.getString("RESULT");
                if (resList != null && resList.length() > 0) {
                    rc.setSucess(true);
                    rc.setMsg(resList);
                }
            }
            if (JsonUtils.hasKey(jo, "ERROR")) {
                String msg = jo.getString("ERROR");
                if (msg != null && msg.length() > 0) {
                    rc.setSucess(false);
                    rc.setMsg(msg);
                } else {
                    rc.setSucess(true);
                }
            }
            // When neither key is usable, success stays false and msg stays empty.
            return rc;
        }

        @Override
        public ResultCode parse(String jo) throws JSONException {
            // Malformed text throws JSONException from the constructor before any key is read.
            return parse(new JSONObject(jo));
        }
    };
}
