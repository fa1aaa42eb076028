/*
 * Serializable pair of a text label and a list of strings.
 */
package com.caldevik.bp.api_model.index;

import java.io.Serializable;
import java.util.List;

public class StringAndObject implements Serializable
{
	public String text;
	public List<String> list;
}
