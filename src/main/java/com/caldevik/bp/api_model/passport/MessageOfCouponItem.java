package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * 描述	优惠券码
 * 信息	MessageOfCouponItem
 */

public class MessageOfCouponItem extends BaseMessage {

    //	coupanCode	object	N	是	//优惠券 返回 CouponItem
    public List<CouponItem> item;
}
