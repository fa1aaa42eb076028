/*
 * Wraps a page of points history: a list of PointList entries together with the account's point
 * totals and a rule link, all taken from one JSON object.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;
import java.util.List;

/**
 * {"list":[{"id":"1","traddate":"2016-05-04 15:46:36","tradetype":"6","typetext":"积分兑换","points":"-1000","point":"500","increased":"0","reduced":"1000",
	 * "orderid":"145","remark":"测试","opdate":"2016-05-04 15:46:36"}],
  "sumpoint":30699, "rulelink":"www.baidu.com", "ownpoint":10000}
 */

public class Pointdetails implements Serializable{
	public int ownpoint;
	public int sumpoint;
	public String rulelink;
	
	/**
	 * Each PointList element must stay Serializable for this whole object to serialize.
	 */
	public List<PointList> list;
}
