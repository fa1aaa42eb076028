package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.login_reg.TokenInfo;

import java.util.List;

/**
数据模型-返回-用户交互信息MessageOfTokenInfo
 */

public class MessageOfTokenInfo extends BaseMessage{
    //	TokenInfo	object	否	是	返回 TokenInfo（用户交互信息）
    public  List<TokenInfo> item;
}
