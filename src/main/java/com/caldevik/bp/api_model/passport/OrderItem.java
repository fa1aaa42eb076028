package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

//订单明细

public class OrderItem implements Serializable{
    public long prodid ,    stockid ,    warehouseid;//long N	是
    /**
     * isinstall is an int flag, so compare it with 1 rather than treat it as a boolean.
     */
    public int itemid ,    prodnum ,    isinstall ;//int N	是
    public double price ,    installprice;//double N	是
    public String prodname,smallpic  ;//string N	是
    public OrderItemStatus smallstatus  ;//object N	是
    public int  iscancel ;//是否可以取消订单（1，可以 ，0，不可以）
}
