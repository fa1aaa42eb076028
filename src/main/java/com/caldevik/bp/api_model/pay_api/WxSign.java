/*
 * WeChat Pay parameters returned by the server for one payment, all kept as strings, timestamp
 * included, plus a scan-to-pay code URL.
 */
package com.caldevik.bp.api_model.pay_api;

import java.io.Serializable;

/**
 * 创建微信预支付金额
 */
public class WxSign implements Serializable {
    public String appid;            //微信公众号appid
    public String prepay_id;
    public String noncestr;
    public String timestamp;        //微信时间戳
    public String paysign;          //微信支付签名
    public String signtype;         //MD5
    public String code_url;         //微信扫码支付
}
