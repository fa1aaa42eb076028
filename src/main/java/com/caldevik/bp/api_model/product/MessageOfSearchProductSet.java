/*
 * BaseMessage envelope whose item list holds SearchProductSet search results.
 */
package com.caldevik.bp.api_model.product;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

//商品
public class MessageOfSearchProductSet extends BaseMessage {
    public List<SearchProductSet> item;
}
