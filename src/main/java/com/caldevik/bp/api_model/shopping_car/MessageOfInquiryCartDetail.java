/*
 * BaseMessage envelope whose item list holds InquiryCartDetail cart summaries.
 */
package com.caldevik.bp.api_model.shopping_car;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

//同时有车型商品和普通商品

public class MessageOfInquiryCartDetail extends BaseMessage{
    public List<InquiryCartDetail> item;
}
