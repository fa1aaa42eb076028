/*
 * BaseMessage envelope whose item list holds StandardName entities, not the StandardModel items of
 * MessageOfStandardModel.
 */
package com.caldevik.bp.api_model.product;

import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.entity.StandardName;

import java.util.List;

public class MessageOfStandardNameModel extends BaseMessage{
    public List<StandardName> item;
}
