/*
 * Serializable user record carried inside LoginSuccess, which embeds a CarInfo as carmodel so that
 * car's ids and names travel with the user data. Its field names mix PascalCase and lowercase.
 */
package com.caldevik.bp.api_model.login_reg;

import com.caldevik.bp.api_model.index.CarInfo;

import java.io.Serializable;

public class TokenInfo implements Serializable
{
	public String Pass;
	public int    UserId;
	public String UserName;
	public String UserNiname;
	public CarInfo carmodel;
	public int AuditingState;
	public int viplevel;
	public String BusinessLicense;
	public String Businessname;
	public String LastTime;
	public String vipleveldesc;
	public String invitecode;
	public int userlevel;
	public int isvip;
	public String userlevelname;
	public int isinstall;
	public String credits;
	public String avatar;

	public int installid;
}
