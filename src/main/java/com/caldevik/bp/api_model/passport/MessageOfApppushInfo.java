package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * item may be null or empty when there are no messages.
 */
public class MessageOfApppushInfo extends BaseMessage {
    //	apppush	object[]	N	是	//返回 apppush（全部信息）
    public List<ApppushInfo> item;
}
