package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * 用户登陆信息	MessageOfUserInfo
 */

public class MessageOfUserInfo extends BaseMessage {
    //	userinfo	object[]	N	是	//返回 userInfo（用户基本信息）
    public List<UserInfo> item;
}
