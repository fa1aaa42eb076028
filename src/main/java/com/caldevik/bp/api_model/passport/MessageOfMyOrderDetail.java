package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * Check that item is neither null nor empty before reading the detail.
 */
public class MessageOfMyOrderDetail extends BaseMessage {
    //	object[]	N	是	//返回 MyOrderDetail（我的订单详情）
    public List<MyOrderDetail> item;
}
