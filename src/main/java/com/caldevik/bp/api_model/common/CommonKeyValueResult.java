/*
 * Serializable pair of two strings, key and value, carried in MessageOfCommonKeyValueResult lists.
 */
package com.caldevik.bp.api_model.common;

import java.io.Serializable;

public class CommonKeyValueResult implements Serializable
{
	/**
	 * key
	 */
	public String key;
	/**
	 * value
	 */
	public String value;
}
