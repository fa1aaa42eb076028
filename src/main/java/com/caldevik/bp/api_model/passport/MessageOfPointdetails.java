package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * item may be null or empty when there are no point records.
 */
public class MessageOfPointdetails extends BaseMessage {
    //	pointdetails	object[]	N	是	//返回 pointdetails（积分详情）
    public List<Pointdetails> item;
}
