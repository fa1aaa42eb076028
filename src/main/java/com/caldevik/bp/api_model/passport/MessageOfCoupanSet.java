package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * item may be null or empty when no coupon set came back.
 */
public class MessageOfCoupanSet extends BaseMessage {
    //	object[]	N	是	//返回 CoupanSet（优惠券列表）
    public List<CoupanSet> item;
}
