/*
 * Response envelope that adds an item list of DictionaryOfStringAndObject to the inherited err and
 * msg.
 */
package com.caldevik.bp.api_model.index;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfDictionaryOfStringAndObject extends BaseMessage
{
	public List<DictionaryOfStringAndObject> item;
}
