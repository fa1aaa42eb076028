/*
 * Serializable result of saving an order, holding the total price, the preferential amount and the
 * new order id.
 */
package com.caldevik.bp.api_model.order;

import java.io.Serializable;

//数据模型-返回-生成订单MessageOfOrderSaveSuccess

public class OrderSaveSuccess implements Serializable {
    public double totalprice;
    public double preferentialamount;
    public long orderid;
}
