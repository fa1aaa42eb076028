package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

public class OrderList implements Serializable{
    /**
     * Use this shared key wherever an order list is stored or passed, so both sides agree.
     */
    public static final String ORDER_LIST = "order_list";
    public String statustext, adddate, productstr;
    public long orderid,soid;//long Y	是
    public double ordertotal, paidprice, installfee, freight;
    /**
     * hassoid is an int flag, not a boolean.
     */
    public int  hassoid, productcount;//int N	是
    public OrderBtnStatus bigstatus;//	object	N	是	//订单列表以及详情取消确认、付款标注状态
}
