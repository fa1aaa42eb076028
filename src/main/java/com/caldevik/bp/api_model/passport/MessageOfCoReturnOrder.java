package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 退货信息查询MessageOfCoReturnOrder
返回 CoReturnOrder[]
 */

public class MessageOfCoReturnOrder extends BaseMessage {
    //	object[]	N	是	//返回 CoReturnOrder（退货信息）
    public List<CoReturnOrder> item;
}
