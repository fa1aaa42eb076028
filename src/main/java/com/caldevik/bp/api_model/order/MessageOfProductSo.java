package com.caldevik.bp.api_model.order;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * item may be null or empty when the cart has no SO documents.
 */
public class MessageOfProductSo extends BaseMessage {
    //	productsolist	object[]	N	是	//返回 ProductSo（获取购物车商品SO单列表）
    public List<ProductSo> item;
}
