/*
 * Groups two StringAndObject lists, viplevelup and vipleveldesc, into one serializable response
 * item.
 */
package com.caldevik.bp.api_model.index;

import java.io.Serializable;
import java.util.List;

public class DictionaryOfStringAndObject implements Serializable
{
	public List<StringAndObject> viplevelup;
	public List<StringAndObject> vipleveldesc;
}
