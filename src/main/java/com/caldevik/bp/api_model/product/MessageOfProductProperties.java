/*
 * BaseMessage envelope whose item list holds ProductProperties trees of selectable attributes.
 */
package com.caldevik.bp.api_model.product;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * 商品固有属性
 */

public class MessageOfProductProperties extends BaseMessage {
    public List<ProductProperties> item;
}
