package com.caldevik.bp.api_model.order;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * item is a list even for a single cart; check for null or empty first.
 */
public class MessageOfCommonProduct extends BaseMessage {

    //	commonproductdetail	object[]	N	是	//返回 CommonProduct（获取购物车商品详情）
    public List<CommonProduct> item;
}
