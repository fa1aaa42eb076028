/*
 * Loads the robot's basic profile for the company and shares it. exec posts a getRobotBasicInfo
 * request. analyseData sets the static face, name, greeting and related-question HTML, keeps
 * unknownWords on the instance and saves the company ID under robot_comId, where RobotAnswerDao
 * reads it.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.XmlPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotInfoDao extends BaseDao {

	public RobotInfoDao(Context context) {
		super(context, null, null);
		// Kept for saving the company ID during parsing.
		context2 = context;
	}

	public static RobotInfoDao instance;

	/**
	 * Lazily created shared instance; later calls ignore their context.
	 */
	public static RobotInfoDao getIntance(Context context) {
		if (instance == null) {
			instance = new RobotInfoDao(context);
		}
		return instance;
	}

	public void postData(ResultCallback callback) {

		loadData(callback);
	}

	@Override
	public void exec() throws Exception {

		Map<String, String> maps = new HashMap<String, String>();

		maps.put("action", "getRobotBasicInfo");

		maps.put("comId", SdkConfig.appKey);

		postRequest(maps);

	}

	// 机器人的简单说明helloText
	// 相关问题列表
	// 未知内容的统一说明字符串
	// 机器人图片face地址

	public static String relatedQuestionsHtml, robotFace, robotName,helloText;
	public String unknownWords;
	public List<String> relatedQuestions = new ArrayList<String>();
	private Context context2;

	@Override
	protected void analyseData(String data) throws JSONException {
		try {
			JSONObject json = new JSONObject(data);

			robotFace = json.optString("robotFace");
			robotName=json.optString("robotName");
			helloText = json.optString("helloText");
			// This must have run before RobotAnswerDao.exec for that request to carry a company
			// ID.
			XmlPrefs.saveToXml(context2, "robot_comId", json.optString("comId"));
			unknownWords = json.optString("unknownWords");
			// When the key is absent, relatedQuestionsHtml keeps its previous value.
			if (json.has("relateQuestion")) {
				StringBuffer relationQuestionsString = new StringBuffer();
				int temp = json.optJSONArray("relateQuestion").length();
				// At most five questions in array order: 7 items give temp 4 (indices 0 to 4), 3
				// items give 2; each link but the last is followed by <br/>.
				if (temp > 5) {
					temp = 4;
				} else {
					temp = temp - 1;
				}
				for (int i = 0; i <= temp; i++) {
					String questionTemp = json.optJSONArray("relateQuestion")
							.optJSONObject(i).optString("questionOrignal");
					relationQuestionsString.append(setQuestionInHtml(
							questionTemp, i != temp));
				}
				relatedQuestionsHtml = relationQuestionsString.toString();
			}

		} catch (Exception e) {
			// Errors are printed and ignored, so fields set before the failure keep their new
			// values.
			e.printStackTrace();
		}

	}

	/**
	 * Same link builder as in RobotAnswerDao: the text becomes both target and label, with <br/>
	 * when isNotLast is true.
	 */
	public static String setQuestionInHtml(String questionTemp,
			boolean	isNotLast) {
		try {
			StringBuffer relationQuestionStr = new StringBuffer();
			relationQuestionStr.append("<a href=\"");
			relationQuestionStr.append(questionTemp);
			relationQuestionStr.append("\">");
			relationQuestionStr.append(questionTemp);
			relationQuestionStr.append("</a>");
			if (isNotLast) {
				relationQuestionStr.append("<br/>");
			}
			questionTemp = relationQuestionStr.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionTemp;
	}

}
