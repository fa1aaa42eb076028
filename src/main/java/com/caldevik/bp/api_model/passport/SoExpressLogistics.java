/*
 * Plain serializable record of one express-tracking entry, with address, time, text and remark
 * strings.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

public class SoExpressLogistics implements Serializable{
	public String acceptAddress;
	public String text;
	public String acceptTime;
	public String remark;
}
