package com.caldevik.bp.api_model.passport;

import java.io.Serializable;
import java.util.List;

public class OrderSearch implements Serializable {
    public long orderid;//long Y	是
    public String adddate, appointdate, username, statustext, mobile, usericon;//String N	是
    public double  ordertotal, paidprice, freight, installfee;//double N	是
    public OrderBtnStatus bigstatus;//	object	N	是	//订单列表以及详情取消确认、付款标注状态
    /**
     * ordersolist may be null, so check it before iterating.
     */
    public List<OrderSo> ordersolist;//	object[]	N	否	订单So列表
}
