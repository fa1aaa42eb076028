/*
 * One invoice type option with its review status; isChecked is client-side selection state kept
 * alongside the server fields.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

/**
 * Typeid?:0个人发票，1单位发票，2增值税发票
 */
public class VatInvoiceStatus implements Serializable{
	
	 public int id;  
	 public int typeid;//Typeid?:0个人发票，1单位发票，2增值税发票 
	 public String name;  
	 public int status;//0代表审核未通过1代表审核通过2代表正在审核 
	 public String statusdesc;
	 
	 public boolean isChecked;
}
