package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * item may be null or empty; check before reading the page.
 */
public class MessageOfPageResultOfOrderList extends BaseMessage {

    //	pageorderlist	object[]	N	是	//返回 PageResultOfOrderList（我的订单分页列表）
    public List<PageResultOfOrderList> item;
}
