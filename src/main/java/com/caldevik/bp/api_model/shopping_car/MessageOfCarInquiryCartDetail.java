/*
 * BaseMessage envelope whose item list holds CarInquiryCartDetail summaries grouped by car.
 */
package com.caldevik.bp.api_model.shopping_car;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

//有车型商品
public class MessageOfCarInquiryCartDetail extends BaseMessage{
    public List<CarInquiryCartDetail> item;
}
