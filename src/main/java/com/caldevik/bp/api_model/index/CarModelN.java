/*
 * Recursive tree node in which each node holds text, id and otherparam plus a Childs list of
 * further nodes.
 */
package com.caldevik.bp.api_model.index;

import java.io.Serializable;
import java.util.List;

public class CarModelN implements Serializable
{
	public String	text;
	public int	id;
	public String otherparam;
	public List<CarModelN>  Childs;
}
