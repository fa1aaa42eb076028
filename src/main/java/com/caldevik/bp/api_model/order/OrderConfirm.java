package com.caldevik.bp.api_model.order;

import com.caldevik.bp.api_model.passport.Address;
import com.caldevik.bp.api_model.passport.CouponItem;

import java.io.Serializable;
import java.util.List;

//订单确认信息  生成订单之前需要确认数据， 返回 OrderConfirm

public class OrderConfirm implements Serializable {
    //	ordermoney51	object	N	是	//返回 orderMoney（基础金额信息）
    public OrderMoney ordermoney51;
    //	ordermoney8	object	N	是	//返回 orderMoney（基础金额信息）
    public OrderMoney ordermoney8;
    /**
     * quantity and amount sit beside the two OrderMoney objects, which carry their own totals.
     */
    public int quantity;
    public double amount;
    public String invoicetitle;
    public int invoicetype;

    //	useraddress	object	N	是	//返回 Address（用户地址信息）
    public Address useraddress;

    //	paymenttypelist	object[]	N	是	//返回 paymenttypedetail（支付方式）
    public List<PaymentType> paymenttypelist;

    //	receivewaylist	object[]	N	是	//返回 receiveway（收货方式）
    public List<ReceiveWay> receivewaylist;

    //	productlist	object[]	N	是	//返回 CommonProduct（获取购物车商品详情）
    public List<CommonProduct> productlist;

    //	shippingmodellist	object[]	N	是	//返回 Freight（运费）
    public List<Freight> shippingmodellist;
    //	CouponList	object	N	是	//优惠券信息 返回 CouponItem
    public List<CouponItem> CouponList;
    /**
     * This is an int flag, not a boolean. The capitalised name, like CouponList, must match the
     * response key exactly.
     */
    public int CanUserCoupon;//是否可以使用优惠券
}
