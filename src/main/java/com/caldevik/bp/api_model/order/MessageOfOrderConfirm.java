package com.caldevik.bp.api_model.order;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

//数据模型-返回-订单确认信息MessageOfOrderConfirm

public class MessageOfOrderConfirm extends BaseMessage {

    //	orderconfirm    object[]	N	是	//订单信息 返回 OrderConfirm
    public List<OrderConfirm> item;
}
