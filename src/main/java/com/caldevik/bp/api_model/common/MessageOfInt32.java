/*
 * Response envelope whose item list holds boxed Integer values alongside the inherited err and
 * msg.
 */
package com.caldevik.bp.api_model.common;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfInt32 extends BaseMessage
{
	public List<Integer> item;
}
