package com.caldevik.bp.api_model.order;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

//数据模型-返回-生成订单MessageOfOrderSaveSuccess
public class MessageOfOrderSaveSuccess extends BaseMessage {

    //	ordersaveSuccess	object[]	N	是	//返回 ordersaveSuccess（保存订单返回数据）
    public List<OrderSaveSuccess> item;
}
