/*
 * Serializable bank record whose toString returns bandname alone, so its string form shows only
 * that field.
 */
package com.caldevik.bp.api_model.index;

import java.io.Serializable;

/**
 * 银行实体类
 */
public class BankCode implements Serializable
{
	public int    id;
	public String bankcode;
	public String bandname;

	@Override
	public String toString()
	{
		return this.bandname;
	}
}
