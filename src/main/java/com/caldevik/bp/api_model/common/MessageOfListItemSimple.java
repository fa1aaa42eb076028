/*
 * Response envelope that adds an item list of ListItemSimple to the inherited err and msg.
 */
package com.caldevik.bp.api_model.common;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfListItemSimple extends BaseMessage
{
  public List<ListItemSimple> item;
}
