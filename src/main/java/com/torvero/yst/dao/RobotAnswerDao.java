/*
 * Asks the robot answer service a question and turns the typed reply into HTML for display.
 * postData stores the question and user, and exec posts them with the company ID that RobotInfoDao
 * saved under robot_comId. analyseDataByCode renders the body by response type "1" to "5" into
 * answer and relatedHtml.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.util.Logger;
import com.torvero.yst.util.XmlPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RobotAnswerDao extends BaseDao {

	public RobotAnswerDao(Context context) {
		super(context, null, null);
		
	}
	/** 响应类型*/
	public String responseType;
	public String relatedHtml="";
	public String extraTitle;
	public String extraText,extraImage;
	/**
	 * Replaced with a new empty map on each reply; nothing in this class fills it.
	 */
	public Map<String, String> extras;
	/** 回答的内容*/
	public String answer,answerCode="";

	public static RobotAnswerDao instance;

	/**
	 * Lazily created shared instance; the context from the first call is kept.
	 */
	public static RobotAnswerDao getIntance(Context context) {
		if (instance == null) {
			instance = new RobotAnswerDao(context);
		}
		return instance;
	}

	public void postData(String q,String userId,  ResultCallback callback) {
		this.question = q;
		this.userId = userId;
		loadData(callback);
	}
	
	private String userId;
	private String question;
	@Override
	public void exec() throws Exception {

		String url="http://answer.example";
		Map<String, String> maps = new HashMap<String, String>();
		// Falls back to an empty string until RobotInfoDao has parsed a reply and saved the
		// company ID.
		maps.put("com_id", XmlPrefs.getFromXml(context, "robot_comId", ""));
		maps.put("q", question);
		maps.put("user_id",userId);
		  
		
		postRequest(maps,url);
	}
	
	
	/**
	 * Wraps the text in a link whose target and label are both the text, e.g. "refund" becomes <a
	 * href="refund">refund</a>, with <br/> appended when isNotLast is true.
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
	
	@Override
	protected void analyseDataByCode(String data2, String type2, String data) throws Exception {
		Logger.error("ask:" + data);
		
		// data2 is the answer code and type2 the response type; data is the payload, plain text or
		// JSON depending on the type.
		responseType = type2;
		extras = new HashMap<String, String>();
		answerCode = data2;
		if(data.contains("<a href='")){
			data.replaceAll("<a href='", "<a href=\"");
		}
		if(data.contains("'")){
			data.replaceAll("'", "\"");
		}
		if ("1".equals(responseType)) {
//			纯文本回答
			answer  =  data;
			relatedHtml="";
			
			// Code 300000 adds two links after the text, one to leave a message and one to
			// transfer to a human agent.
			if(answerCode.equals("300000")){
				answer= data+ "您可以"+ setQuestionInHtml("留言", false) + "或 "+ setQuestionInHtml("转接人工客服", false) + "。";
			}
		} 
		else if ("2".equals(responseType)){
//			标题+文本列表
			relatedHtml="";
			answer="";
		 
			JSONArray array = new JSONArray((data));
 
			// Walks the array from its last item to its first, so the items appear in reverse
			// order.
			for (int i = array.length()-1; i >=0; i--){
				answer = answer+ "<div style='margin-bottom: 5px;'>"+array.optJSONObject(i).optString("title")+"<br/><div style='font-size:13px;color:#ababab'>"+array.optJSONObject(i).optString("text")+"<br/></div></div>";
			}
			
		} 
		else if ("3".equals(responseType)){
//			标题+相关问题列表
			relatedHtml="";
			answer = "";
			relatedHtml="";
			JSONObject object = new JSONObject(data);
			JSONArray array = object.optJSONArray("list");
			answer=  object.optString("title");
			// Caps the related questions at five: 7 items give temp 4 (indices 4 down to 0), 3
			// items give 2, and an empty list gives -1 so neither loop runs.
			int temp = array.length();
			if(temp>5){
				temp = 4;
			}else{
				temp = temp-1;
			}
			for (int i = temp; i >=0; i--){
				relatedHtml=relatedHtml+ "<a href=\""+array.optString(i)+"\" >"+array.optString(i)+"</a><br/>";
			}
			StringBuffer relationQuestionsString =new StringBuffer();
			for (int i = temp; i >=0; i--){
					String questionTemp = array
							.optString(i);
					relationQuestionsString.append(setQuestionInHtml(
							questionTemp, i != 0));
			}
			// This second build replaces the first loop's result; links are separated by <br/>
			// except after index 0, which comes last.
			relatedHtml=relationQuestionsString.toString();
		} 
		else if ("4".equals(responseType)){
//			单条图文
			answer = "";
			relatedHtml="";
			JSONObject object = new JSONObject(data);
			// A single link to info_url, labelled with the text field.
			answer=  answer+"<a href=\""+ object.optString("info_url")+"\" >"+ object.optString("text")+"</a><br/>";
		} 
		else if ("5".equals(responseType)) {
//			多条图文
			answer = "";
			relatedHtml = "";
			JSONObject object = new JSONObject(data);
			answer = "<div>" + "<p style='margin-bottom: 5px;'>" + object.optString("title")+ "</p>" + "<img width='100%' src='" + object.optString("image_url") + "' />";
			// Entries with a title render as a heading, a rule and the text; entries without one
			// render the text only.
			for (int i = 0; i < object.optJSONArray("list").length(); i++) {
				JSONObject obj = object.optJSONArray("list").optJSONObject(i);
				if (obj.has("title")) {
					answer = answer + "<h2>" + obj.optString("title") + "</h2>"+ "<hr>"+ "<p>" + obj.optString("text")+ "</p>";
				} else {
					answer = answer + "<p>" + obj.optString("text") + "</p>";
				}
			}
			answer = answer + "</div>";

		} 
	}

}
