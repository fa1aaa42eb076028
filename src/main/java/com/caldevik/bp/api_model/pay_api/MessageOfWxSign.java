/*
 * BaseMessage response envelope whose item list carries WxSign payment-signing parameters.
 */
package com.caldevik.bp.api_model.pay_api;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfWxSign extends BaseMessage{
    public List<WxSign> item;
}
