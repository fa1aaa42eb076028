/*
 * Serializable snapshot of a customer account as sent by the server: identity, profile images,
 * contact data, VIP level, credits, business name and audit state.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

/**
 * 客户帐户类
 */

public class UserInfo implements Serializable{
    public String user;
    public String username;
    public String realname;
    public int viplevel;
    public String License_image;
    public String avatar;
	public int sex;
	public String tel;
    public String email;
    public int credits;
    public String Businessname;
    public int AuditingState;
    public String consumerhotline; //客服电话
    public boolean isapproved;
}
