/*
 * Serializable pair of strings whose field names, Text and Value, are capitalized, unlike the
 * lowercase names in sibling models.
 */
package com.caldevik.bp.api_model.common;

import java.io.Serializable;

public class ListItemSimple implements Serializable
{
	public String Text;
	public String Value;
}
