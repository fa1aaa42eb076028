/*
 * Response envelope whose item list holds plain strings alongside the inherited err and msg.
 */
package com.caldevik.bp.api_model.common;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfString extends BaseMessage
{
	public List<String> item;
}
