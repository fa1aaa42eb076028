package com.caldevik.bp.api_model.shopping_car;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 {
 "code": 0,
 "message": "",
 "count": 1,
 "pagesize": 20,
 "pageIndex": 1,
 "item": [
 {
 "productcount": 3,		  商品数量总计
 "isallset": 0,		   订单中的商品是否都已经设置了车型
 "producttotal": "0.0000",      商品金额总计
 "couponmoney": "0.0000", 	优惠券已减金额
 "couponid": 0,    		优惠券id
 "ordertotal": "0.0000", 		订单金额合计
 "prodlist": []
 }
 ]
 }
 */

public class MessageOfVipCartDetail extends BaseMessage {
    /**
     * The sample has one item with amounts quoted like "0.0000" and an empty prodlist.
     */
    public List<VipCartDetail> item;
}
