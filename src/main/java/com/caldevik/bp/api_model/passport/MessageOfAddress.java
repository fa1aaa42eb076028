package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * 用户地址信息
 * 信息	MessageOfAddress<Address>
 */

public class MessageOfAddress extends BaseMessage {

    //	addresslist	object[]	N	是	//返回 Address（用户地址信息）
    public List<Address> item;
}
