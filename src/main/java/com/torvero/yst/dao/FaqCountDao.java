/*
 * Sends a faqCount request for one FAQ item and keeps the server's "data" value in result. The
 * caller sets tableType and qid first. exec then posts them, with the SDK identifiers, through
 * HttpUtil on the calling thread, and parseResult reads the reply.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.HttpUtil;
import com.torvero.yst.xmpp.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqCountDao extends BaseDao {

	public static String YES = "yes";
	public static String NO = "no";
	public static String CLICK = "click";

	public FaqCountDao(Context context) {
		super(context, null, null);
	}

	public String tableType;

	public String qid;

	public String result;

	@Override
	public void exec() throws Exception {
		String userName = LoginManager.getInstance(context).getLoginId();
		if (isEmpty(userName)) {
			return;
		}

		String url = "http://api.helpdesk.example/mobileapi.php";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "faqCount");
		maps.put("viIden", SdkConfig.uidMd5);
		maps.put("comId", SdkConfig.appKey);
		maps.put("guestId", getOpenfireId());

		// actionTime is in seconds, so 1700000000123 ms is sent as "1700000000".
		maps.put("actionTime", System.currentTimeMillis() / 1000L + "");
		maps.put("tableType", tableType);
		maps.put("c", "1");
		maps.put("qid", qid);

		String res = HttpUtil.post(url, maps);
		debug("返回结果: " + res);
		if (isNotEmpty(res)) {
			parseResult(res);
		} else {
			logError("");
		}
	}

	/**
	 * isNull is true for both a missing key and JSON null, and data is null in either case. Only
	 * strings longer than three characters are stored: "1234" is kept, while "ok" logs the status
	 * as a failure. A JSONException from malformed text propagates out of exec.
	 */
	private void parseResult(String res) throws JSONException {
		JSONObject json = new JSONObject(res);
		String data = json.isNull("data") ? null : json.opt("data") + "";
		if (data != null && data.length() > 3) {
			result = data;
		} else {
			String status = json.opt("status") + "";
			logError("执行失败,result=" + status);
		}
	}

}
