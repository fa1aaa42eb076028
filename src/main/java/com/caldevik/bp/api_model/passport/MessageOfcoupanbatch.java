package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * item may be null or empty; check before indexing.
 */
public class MessageOfcoupanbatch extends BaseMessage {

    //	coupanbatch	object	N	是	//返回 coupanbatch（优惠券分发记录）
    public List<CoupanBatch> item;
}
