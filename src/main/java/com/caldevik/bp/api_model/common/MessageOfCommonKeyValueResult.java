/*
 * Response envelope that adds an item list of CommonKeyValueResult to the inherited err and msg.
 */
package com.caldevik.bp.api_model.common;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfCommonKeyValueResult extends BaseMessage
{
  public List<CommonKeyValueResult> item;
}
