/*
 * Reports robot chat sessions to the helpdesk server through asynchronous posts, outside the
 * BaseDao request path. robotStart opens a record using the start time given to the constructor
 * and stores the server's "data" reply in SdkConfig.loginPassword. robotEnd, robotEvaluate and
 * robotSaveMsg send that stored value as the record id or conversation_id. They therefore depend
 * on robotStart's reply having arrived first; otherwise they send whatever loginPassword held
 * before. Failures are ignored in every callback.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.asyncHttp.AsyncHttpClient;
import com.torvero.yst.asyncHttp.RequestParams;
import com.torvero.yst.asyncHttp.ResponseHandler;
import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class RobotStatisticsDao {

    private AsyncHttpClient httpClient = new AsyncHttpClient();
    private Context context;

    /**
     * Sent unchanged as startTime by robotStart and robotEnd.
     */
    private String startTime = "";

    public RobotStatisticsDao(Context context, String startTime) {
        this.context = context;
        this.startTime = startTime;
    }

    /**
     * 机器人开始统计
     */
    public void robotStart() {
        RequestParams params = new RequestParams();
        params.put("action", "putRobotStatistics");
        params.put("viIden", SdkConfig.uidMd5);
        params.put("comId", SdkConfig.appKey);
        params.put("source", "appa");
        // 开始时间戳
        params.put("startTime", startTime);
        // evaluate is "2" on the opening request, and robotEvaluate shows no thank-you toast for
        // that same value.
        params.put("evaluate", "2");
        params.put("v_id", SdkConfig.loginUser);

        String url = "http://api.helpdesk.example/mobileapi.php";
        httpClient.post(url, params, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded with the platform default charset. A null body or a
                    // non-JSON reply is caught below and leaves loginPassword unchanged.
                    String res = new String(responseBody);
                    JSONObject json = new JSONObject(res);
                    // 记录id
                    SdkConfig.loginPassword = json.opt("data") + "";
                } catch (Exception e) {
                    // doNothing
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * 机器人统计结束，更新结束时间
     */
    public void robotEnd(final String evaluate) {
        RequestParams params = new RequestParams();
        params.put("action", "putRobotStatistics");
        params.put("viIden", SdkConfig.uidMd5);
        params.put("comId", SdkConfig.appKey);
        params.put("source", "appa");
        // 结束时间戳
        params.put("endTime", System.currentTimeMillis() / 1000L + "");
        params.put("evaluate", evaluate);
        params.put("v_id", SdkConfig.loginUser);
        // The value stored from robotStart's reply links this update to the opened record.
        params.put("id", SdkConfig.loginPassword);
        params.put("startTime", startTime);

        String url = "http://api.helpdesk.example/mobileapi.php";
        httpClient.post(url, params, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody);
                } catch (Exception e) {
                    // doNothing
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * 机器人留言
     */
    public void robotSaveMsg(String msg, String sender, String receiver, String event) {
        RequestParams params = new RequestParams();
        params.put("action", "saveRobotMsg");
        params.put("msg", msg);
        params.put("comId", SdkConfig.appKey);
        // This is in milliseconds, such as 1700000000123, not the seconds used for endTime.
        params.put("actionTime", "" + System.currentTimeMillis());
        params.put("sender", sender);
        params.put("receiver", receiver);
        params.put("event", event);
        // The record id from robotStart also serves as the conversation id.
        params.put("conversation_id", SdkConfig.loginPassword);

        String url = "http://api.helpdesk.example/mobileapi.php";
        httpClient.post(url, params, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody);
                } catch (Exception e) {
                    // doNothing
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Sends a rating for the current record. On success it shows a thank-you toast unless evaluate
     * is "2".
     */
    public void robotEvaluate(final String evaluate) {
        RequestParams params = new RequestParams();
        params.put("action", "putRobotStatistics");
        params.put("viIden", SdkConfig.uidMd5);
        params.put("comId", SdkConfig.appKey);
        params.put("source", "appa");
        params.put("evaluate", evaluate);
        params.put("actionTime", System.currentTimeMillis() + "");
        params.put("v_id", SdkConfig.loginUser);
        params.put("id", SdkConfig.loginPassword);

        String url = "http://api.helpdesk.example/mobileapi.php";
        httpClient.post(url, params, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = new String(responseBody);
                    if (!"2".equals(evaluate)) {
                        ToastUtils.show(context, "感谢您的评价");
                    }
                } catch (Exception e) {
                    // doNothing
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
}
