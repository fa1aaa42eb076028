/*
 * Holds the fixed server addresses the client calls: the base mobile API, host roots for web, bot
 * and chat services, a search endpoint, and endpoints for adding, listing and replying to works,
 * fetching new messages and starring works.
 */
package com.torvero.yst.dao;

public class ApiUrls {
	//基准URL
	public static final String MOBILE_API_URL = "http://api.example/mobileapi.php";
	public static final String KFT_HOST = "http://web.example" ;
	public static final String KFROBOT_HOST = "http://bot.example";                //问答机器人接口
	public static final String ROBOT_CORRELATION_URL = "http://assistant.example/?m=correlation";        //获取问答机器人联想
	/**
	 * Unlike the other constants, this value has no scheme prefix, so callers get a bare host name
	 * rather than a URL.
	 */
	public static final String KFCHAT_HOST = "chat.example";
	
	//sphinx
	public static final String SPHINX_API_URL = "http://203.0.113.10/sphinx_api.php";
	public static final String SPHINX_API_URL_ALT = "http://203.0.113.10/sphinx_api.php";
	
	//博聊
	public static final String ADD_WORKS_URL = "http://web.example/yst2/index.php/Works/add_works"; 				//添加博聊
	
	public static final String GET_WORKS_LIST_URL = "http://web.example/get_works_list";				//获取博聊列表
	
	public static final String ADD_REPLY_URL = "http://web.example/add_reply";						//添加回复
	
	public static final String MOBILE_API_URL_2 = "http://api.example/mobileapi.php";				
	
	//获取新消息
	public static final String GET_NEW_MESSAGE_URL = "http://web.example/get_new_message";
	
	//添加点赞博聊
	public static final String ADD_STAR_WORKS_URL = "http://web.example/add_star_works";
	
}
