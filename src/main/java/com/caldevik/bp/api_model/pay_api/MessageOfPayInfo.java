/*
 * BaseMessage response envelope whose item list carries PayInfo payment records.
 */
package com.caldevik.bp.api_model.pay_api;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfPayInfo extends BaseMessage{
    public List<PayInfo> item;
}
