/*
 * Plain serializable holder for the contact, phone, address and shipping method of a return.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

/**
 * 退货地址简单说明
 */

public class ReturnAddress implements Serializable{
	public String linkman;			//联系人
	public String linkphone;		//手机、电话
	public String address;			//地址
	public String payway;			//寄回方式
}
