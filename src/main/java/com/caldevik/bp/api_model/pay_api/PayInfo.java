/*
 * Payment details for one order: amounts, the prebuilt payment string, and subject, install and
 * description text for display.
 */
package com.caldevik.bp.api_model.pay_api;

import java.io.Serializable;

public class PayInfo implements Serializable {
    //订单号
    public long orderid;
    //订单金额
    public double payamount;
    //积分折扣金额
    public double cutamount;
    //支付宝参数字符串
    public String paystr;
    public String subject;
    public String installaddress;
    public String installname;
    public String desc;
}
