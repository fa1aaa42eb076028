/*
 * BaseMessage envelope whose item list holds VipProduct records.
 */
package com.caldevik.bp.api_model.product;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * 防伪码列表
 */
public class MessageOfVipProduct extends BaseMessage {
    public List<VipProduct> item;
}
