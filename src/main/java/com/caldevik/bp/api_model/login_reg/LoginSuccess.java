/*
 * Serializable login result that pairs a tokenvalue string with its TokenInfo details.
 */
package com.caldevik.bp.api_model.login_reg;

import java.io.Serializable;

public class LoginSuccess implements Serializable
{
	public String	tokenvalue;
	public TokenInfo	tokeninfo;
}
