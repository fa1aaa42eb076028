/*
 * Response wrapper on BaseMessage whose item list carries cart freight-and-money entries.
 */
package com.caldevik.bp.api_model.order;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfCartFreightAndMoney extends BaseMessage {
    public List<CartFreightAndMoney> item;
}
