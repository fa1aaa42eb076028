/*
 * BaseMessage envelope whose item list holds BuyAgain replies.
 */
package com.caldevik.bp.api_model.shopping_car;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfBuyAgain extends BaseMessage{

    public List<BuyAgain> item;
}
