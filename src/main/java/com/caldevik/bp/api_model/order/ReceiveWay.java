package com.caldevik.bp.api_model.order;

import java.io.Serializable;

/**
 * One option from OrderConfirm.receivewaylist.
 */
public class ReceiveWay implements Serializable {
    public int receivewayid;//		int N收货方式id	是
    public String receivewayname;//		string N收货方式名称	是
}
