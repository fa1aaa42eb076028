/*
 * Cart summary with an item count, car-model status, money totals after the coupon, and the
 * CartItem lines in prodlist.
 */
package com.caldevik.bp.api_model.shopping_car;

import java.io.Serializable;
import java.util.List;

public class VipCartDetail implements Serializable {
    public int productcount;      //商品数量总计
    public int isallset;		  //订单中的商品是否都已经设置了车型
    public double producttotal;	  //商品金额总计
    public double couponmoney;	  //优惠券已减金额
    public double couponid;		  //优惠券id
    public double ordertotal;     //订单金额合计

    public List<CartItem> prodlist;
    
}
