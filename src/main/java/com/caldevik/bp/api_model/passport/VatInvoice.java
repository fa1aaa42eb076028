/*
 * Carries VAT invoice data for a user: company tax details, bank account, the recipient's region
 * ids and contact details, and image references for uploaded documents.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

public class VatInvoice implements Serializable{
	public int id;
	//纳税人识别号
	public String taxpayerid;
	public String companyname; //单位名称;
	public String regaddress;
	public String regtel;
	public String openbank;
	public String bankid;
	public String invoiceinfo;

	//读取接口里
	public long orderid;
	/**
	 * Province, city and area are held as numeric ids, while provincename is a separate text
	 * field.
	 */
	public int ticketprovinceid;
	public int ticketcityid;
	public int ticketareaid;
	public String invoiceinfofoimg;
	public String taximage;
	public int userid;
	public String ticketname;
	public String ticketmobile;
	public String ticketAddressinfo;
	public String taxpayerimage;
	public String businesslicenseimg;


	public String provincename;//未知字段

	public int isauditing;     //是否已经上传了证件信息
}
