package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * Check that item is neither null nor empty before reading the detail.
 */
public class MessageOfInquiryOrderDetail extends BaseMessage {
    //   Messageofmyinquiryorderdetail	object	N	是	//返回 InquiryOrderDetail（询价单详情）
    public List<InquiryOrderDetail> item;
}
