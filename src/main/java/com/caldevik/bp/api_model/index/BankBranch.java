/*
 * Serializable branch record in which bankcode and areacode are ints, while BankCode.bankcode is a
 * String, so matching the two needs a conversion.
 */
package com.caldevik.bp.api_model.index;

import java.io.Serializable;

/**
 * 支行实体类
 */
public class BankBranch implements Serializable
{
  public int    id;
  public String bankbranchname;
  public int    bankbranchcode;
  public String bankbranchaddr;
  public String postalcode;
  public String phonenum;
  public int    bankcode;
  public int    areacode;
  public String manualupdate;
}
