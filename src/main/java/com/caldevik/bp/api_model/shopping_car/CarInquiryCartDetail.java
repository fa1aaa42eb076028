package com.caldevik.bp.api_model.shopping_car;

import java.io.Serializable;
import java.util.List;

public class CarInquiryCartDetail implements Serializable {
    public List<carplist> carplist;
    public int productcount;      //商品数量总计
    public int isallset;		  //订单中的商品是否已经设置了车型
    public boolean hasvirtual;		  //订单中是否有虚拟商品		true: 无需填写收货地址信息，只需填写手机号 false ：需要填写收货地址
    public double producttotal;	  //商品金额总计
    public double couponmoney;	  //优惠券已减金额
    /**
     * Declared double although it is an id, so 0 comes back as 0.0.
     */
    public double couponid;		  //优惠券id
    public double ordertotal;     //订单金额合计
    public int inquirycount;	  //询价单中除去选中的商品
}
