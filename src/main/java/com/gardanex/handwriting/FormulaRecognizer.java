package com.gardanex.handwriting;

import com.gardanex.CloudOcrClient;
import com.gardanex.util.AppSignature;
import com.gardanex.util.HttpUtils;

import org.json.JSONObject;

/**
 * Formula Recognition SDK.
 */
public final class FormulaRecognizer {

	/**
	 * Recognize formula with http web service interface
	 * 
	 * @param image
	 *            The handwritten formula data.
	 * @param appKey
	 *            The application key
	 * @param charSet
	 *            The whitelist sent with the request
	 * 
	 * @return The response of the service, or null if the request failed.
	 */
	public static String recognizeFormulaHttp(String image, String appKey,
			String charSet) {
		if (image == null || appKey == null || charSet == null) {
			return AppSignature.buildErrorResponse();
		}

		String result = null;

		try {
			JSONObject dataOrigin = new JSONObject();
			dataOrigin.put("uid", CloudOcrClient.clientId);
			dataOrigin.put("data", image);

			String url = "http://api.gardanex.com/rt/ws/v1/formula/hand/recg?"
					+ "key=" + appKey + "&code="
					+ "14b05be6-a9a5-45bc-980b-afc2e9847742" + "&whitelist="
					+ charSet;

			result = HttpUtils.httpPost(url, dataOrigin.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Recognize formula with https web service interface
	 * 
	 * @param image
	 *            The handwritten formula data.
	 * @param appKey
	 *            The application key
	 * @param charSet
	 *            The whitelist sent with the request
	 * 
	 * @return The response of the service, or null if the request failed.
	 */
	public static String recognizeFormulaHttps(String image, String appKey,
			String charSet) {
		if (image == null || appKey == null || charSet == null) {
			return AppSignature.buildErrorResponse();
		}

		String result = null;

		try {
			JSONObject dataOrigin = new JSONObject();
			dataOrigin.put("uid", CloudOcrClient.clientId);
			dataOrigin.put("data", image);

			String url = "https://api.gardanex.com/rt/ws/v1/formula/hand/recg?"
					+ "key=" + appKey + "&code="
					+ "14b05be6-a9a5-45bc-980b-afc2e9847742" + "&whitelist="
					+ charSet;

			result = HttpUtils.httpsPost(url, dataOrigin.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
