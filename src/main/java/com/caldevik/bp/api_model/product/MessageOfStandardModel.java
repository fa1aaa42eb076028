/*
 * BaseMessage envelope whose item list holds StandardModel id and name pairs.
 */
package com.caldevik.bp.api_model.product;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * 车型下面型号
 */

public class MessageOfStandardModel extends BaseMessage{
    public List<StandardModel> item;
}
