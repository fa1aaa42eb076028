/*
 * Carries one points-history record from a server reply; it is Serializable so it can travel
 * inside the list held by Pointdetails.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

/**
 * {"id":"1","traddate":"2016-05-04 15:46:36","tradetype":"6","typetext":"积分兑换","points":"-1000","point":"500","increased":"0","reduced":"1000","orderid":"145","remark":"测试","opdate":"2016-05-04 15:46:36"}
 */

public class PointList implements Serializable{
	public int id;
	public String traddate;
	public int tradetype;
	public String typetext;
	public int points;
	/**
	 * point is kept as a String while points is an int, so the two must be read differently.
	 */
	public String point;
	public int increased;
	public int reduced;
	public long orderid;
	public String remark;
	public String opdate;
	public int userid;

}
