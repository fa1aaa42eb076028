/*
 * Response envelope that adds an item list of LoginSuccess to the inherited err and msg.
 */
package com.caldevik.bp.api_model.login_reg;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfLoginSuccess extends BaseMessage
{
  public List<LoginSuccess> item;
}
