package com.caldevik.bp.api_model.order;

import java.io.Serializable;

//获取订单基础金额，返回 cartfreightandmoney（获取购物车金额信息

public class OrderMoney implements Serializable {
    public int quantity;//商品总数
    /**
     * All money here is double, so sums can carry rounding; round to two decimals before display.
     */
    public double amount;//订单商品总金额
    public double ordertotal;//应付款(会员折扣+安装费+运费)-促销优惠
    public double preferentialmoney;//促销优惠
    public double onlinequoto;//线上在线支付额度
    public double freight;//运费
    public double installfee;//安装费
    /**
     * A value of 0 means freight is never waived.
     */
    public double freelessquota;//免运费额度（为0表示不免运费）
    public double vipdiscount;//会员折扣
    public int installnum;//安装件数
}
