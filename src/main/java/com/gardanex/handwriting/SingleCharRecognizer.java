package com.gardanex.handwriting;

import android.util.Base64;

import com.gardanex.CloudOcrClient;
import com.gardanex.util.AppSignature;
import com.gardanex.util.HttpUtils;

import org.json.JSONObject;

/**
 * single characters recognize sdk
 */
public final class SingleCharRecognizer {

	private static String getLanguageCode(String lang) {
		String code = "83b798e7-cd10-4ce3-bd56-7b9e66ace93d";
		if (lang == null || lang.equals("")) {
		} else if (lang.equals("chns")) {
			code = "83b798e7-cd10-4ce3-bd56-7b9e66ace93d";
		} else if (lang.equals("chnt")) {
			code = "961e5736-ccbf-437b-8cd2-d793b0a8f016";
		} else if (lang.equals("en")) {
			code = "86ad4eac-97a7-483a-ae8e-ab2f7c1f8e7a";
		}

		return code;
	}

	/**
	 *  single characters recognize
	 */
	public static String recognizeSingle(String recType, String lang,
			String hwdata, String appKey, String charSet) {
		if (recType == null || lang == null || hwdata == null
				|| appKey == null || charSet == null) {
			return AppSignature.buildErrorResponse();
		}

		String result = null;
		String code = getLanguageCode(lang);
		try {
			JSONObject dataOrigin = new JSONObject();
			dataOrigin.put("uid", CloudOcrClient.clientId);
			dataOrigin.put("type", recType);
			dataOrigin.put("data", hwdata);

			String url = "http://api.gardanex.com/rt/ws/v1/hand/single?"
					+ "key=" + appKey + "&code=" + code + "&whitelist="
					+ charSet;

			String responseContent = HttpUtils.httpPost(url,
					dataOrigin.toString());
			result = new String(Base64.decode(responseContent,
					Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Recognize single characters writing over https.
	 * 
	 * @param recType
	 * 			The recognition type sent with the request
	 * @param lang
	 * 			Language code (chns, chnt or en)
	 * @param hwdata
	 * 			The handwriting data
	 * @param appKey
	 * 			The application key
	 * @param charSet
	 * 			The whitelist sent with the request
	 * @return The Base64 decoded response, or null if the request failed.
	 */
	public static String recognizeSingleHttps(String recType, String lang,
			String hwdata, String appKey, String charSet) {
		if (recType == null || lang == null || hwdata == null
				|| appKey == null || charSet == null) {
			return AppSignature.buildErrorResponse();
		}

		String result = null;

		String code = getLanguageCode(lang);
		try {
			JSONObject dataOrigin = new JSONObject();
			dataOrigin.put("uid", CloudOcrClient.clientId);
			dataOrigin.put("type", recType);
			dataOrigin.put("data", hwdata);

			String url = "https://api.gardanex.com/rt/ws/v1/hand/single?"
					+ "key=" + appKey + "&code=" + code + "&whitelist="
					+ charSet;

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
