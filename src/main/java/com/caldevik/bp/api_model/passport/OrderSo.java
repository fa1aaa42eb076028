package com.caldevik.bp.api_model.passport;

import java.io.Serializable;
import java.util.List;

/**
 * sostatus is a bare int code with no text alongside it.
 */
public class OrderSo implements Serializable{
    public long soid;//long N	是
    public int sostatus ; //int N	是
    public double sototal;//double N	是
    public List<OrderCarModel> carmodellist;//	object	N	是	//订单车型 返回 OrderCarModel
}
