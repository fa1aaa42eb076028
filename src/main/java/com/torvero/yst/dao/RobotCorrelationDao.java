/*
 * Looks up questions related to a user's input and keeps them as a list of original phrases with
 * their keywords. postData stores the question and calls loadData; exec posts it with the app key,
 * and analyseData rebuilds correlations from the reply.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.util.Log;

import com.torvero.yst.config.SdkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RobotCorrelationDao extends BaseDao {

	public RobotCorrelationDao(Context context) {
		super(context, null, null);
	}

	public static RobotCorrelationDao instance;

	/**
	 * Lazily created shared instance; later calls ignore their context.
	 */
	public static RobotCorrelationDao getIntance(Context context) {
		if (instance == null) {
			instance = new RobotCorrelationDao(context);
		}
		return instance;
	}

	public void postData(String q,  ResultCallback callback) {
		this.question = q;
		loadData(callback);
	}
	
	
	private String question;

	/**
	 * An inner, non-static class, so each instance needs an enclosing RobotCorrelationDao;
	 * analyseData creates them through the current one.
	 */
	public class RobotCorrelation {
		public RobotCorrelation() {
		} 
		private List<String> keyWords = new ArrayList<String>();
		private String orignal;

		public String getOrignal() {
			return orignal;
		}

		public void setOrignal(String orignal) {
			this.orignal = orignal;
		}

		public List<String> getKey_word() {
			return keyWords;
		}

		public void setKey_word(List<String> key_word) {
			this.keyWords = key_word;
		}

		@Override
		public String toString() {
			return "RobotCorrelation [orignal=" + orignal + ", key_word="
					+ keyWords + "]";
		}
	}

	public List<RobotCorrelation> correlations = new ArrayList<RobotCorrelationDao.RobotCorrelation>();
	@Override
	public void exec() throws Exception {

		String url="http://correlation.example/?m=correlation";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("q", question);
		maps.put("comId",SdkConfig.appKey);
		
		postRequest(maps,url);
	}
	
	@Override
	protected void analyseData(String data) throws Exception {
		try {
			// A fresh list is created first, so earlier results are gone even if this parse fails.
			correlations = new ArrayList<RobotCorrelation>();
			JSONObject object = new JSONObject(data);
			String result = object.optString("result");
			Log.e("robot", "correlation:" + result);
			// Any result other than "succ" leaves the list empty.
			if (result.equals("succ")) {
				JSONArray info = object.optJSONArray("info");
				for (int i = 0; i < info.length(); i++) {
					RobotCorrelation robotCorrelation = new RobotCorrelation();

					String orignal = info.optJSONObject(i).optString("orignal");
					JSONArray key_word = info.optJSONObject(i).optJSONArray(
							"key_word");
					List<String> key_words = new ArrayList<String>();
					for (int j = 0; j < key_word.length(); j++) {
						key_words.add(key_word.optString(j));
					}

					robotCorrelation.setKey_word(key_words);
					robotCorrelation.setOrignal(orignal);
					// Any exception, for example from an entry without key_word, is swallowed;
					// entries added before it stay in the list.
					correlations.add(robotCorrelation);

				}
			}
		} catch (Exception e) {
		}
	
	}

}
