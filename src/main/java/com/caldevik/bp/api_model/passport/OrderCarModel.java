package com.caldevik.bp.api_model.passport;

import java.io.Serializable;
import java.util.List;

/**
 * Groups an order's items by car model and sits under OrderSo.carmodellist.
 */
public class OrderCarModel implements Serializable{
    public int carmodelid ;//int N	是
    public String carmodelname;//string N	是
    public List<OrderItem> orderitem;//	object	N	是	//订单明细 返回 OrderItem
}
