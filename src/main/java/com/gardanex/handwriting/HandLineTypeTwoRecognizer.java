/*
 * Sends handwritten line data to the same line-recognition endpoint as HandLineRecognizer, but
 * with "type" 2 in the body, over http or https. Both methods return AppSignature's error response
 * when an argument is null. Otherwise they pick the query code from lang and return the
 * Base64-decoded UTF-8 reply, or null when any step throws.
 */
package com.gardanex.handwriting;

import android.util.Base64;

import com.gardanex.CloudOcrClient;
import com.gardanex.util.AppSignature;
import com.gardanex.util.HttpUtils;

import org.json.JSONObject;

/**
 * handwriting line recognize sdk(type 2)
 */
public final class HandLineTypeTwoRecognizer {

	/**
	 * Uses the same table as HandLineRecognizer. A null or empty tag, "chns" and any unknown tag
	 * share the default code; only "chnt" and "en" differ.
	 */
	private static String getLanguageCode(String lang) {
		String code = "d4b92957-78ed-4c52-a004-ac3928b054b5";
		if (lang == null || lang.equals("")) {
		} else if (lang.equals("chns")) {
			code = "d4b92957-78ed-4c52-a004-ac3928b054b5";
		} else if (lang.equals("chnt")) {
			code = "05a7d172-ad21-4749-be0f-bfa4166d4da0";
		} else if (lang.equals("en")) {
			code = "f01d64a2-bd96-4554-8bcc-81d221f314a4";
		}

		return code;
	}

	/**
	 * Recognizes a handwritten line (type 2) over http.
	 */
	public static String recognizeLine(String lang, String hwdata,
			String appKey, String charSet) {
		if (lang == null || hwdata == null || appKey == null
				|| charSet == null) {
			return AppSignature.buildErrorResponse();
		}

		String result = null;

		String code = getLanguageCode(lang);

		try {
			JSONObject dataOrigin = new JSONObject();
			dataOrigin.put("uid", CloudOcrClient.clientId);
			dataOrigin.put("lang", lang);
			// This is the only body field that differs from the type 1 recognizer.
			dataOrigin.put("type", 2);
			dataOrigin.put("data", hwdata);

			String url = "http://api.gardanex.com/rt/ws/v1/hand/line?" + "key="
					+ appKey + "&code=" + code + "&whitelist=" + charSet;

			String responseContent = HttpUtils.httpPost(url,
					dataOrigin.toString());
			// The reply must be Base64. An invalid reply throws inside the try, so the caller sees
			// null rather than an error response.
			result = new String(Base64.decode(responseContent,
					Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Recognizes a handwritten line (type 2) over https.
	 */
	public static String recognizeLineHttps(String lang, String hwdata,
			String appKey, String charSet) {
		if (lang == null || hwdata == null || appKey == null
				|| charSet == null) {
			return AppSignature.buildErrorResponse();
		}

		String result = null;

		String code = getLanguageCode(lang);
		try {
			JSONObject dataOrigin = new JSONObject();
			dataOrigin.put("uid", CloudOcrClient.clientId);
			dataOrigin.put("lang", lang);
			dataOrigin.put("type", 2);
			dataOrigin.put("data", hwdata);

			String url = "https://api.gardanex.com/rt/ws/v1/hand/line?" + "key="
					+ appKey + "&code=" + code + "&whitelist=" + charSet;

			// This is the https counterpart; the body and decoding match recognizeLine exactly.
			String responseContent = HttpUtils.httpsPost(url,
					dataOrigin.toString());
			result = new String(Base64.decode(responseContent,
					Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
