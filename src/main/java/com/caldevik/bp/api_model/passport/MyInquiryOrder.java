/*
 * Serializable inquiry order summary whose fields all reappear among InquiryOrderDetail's header
 * fields.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

//  我的询价单列表
public class MyInquiryOrder implements Serializable{
    public String productname, ordernum,orderstatus,adddate,carmodels,producttype;
    public double ordertotal;
    public int count;

}
