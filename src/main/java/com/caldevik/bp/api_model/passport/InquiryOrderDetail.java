/*
 * Serializable inquiry order detail: header text fields and a total, with items both grouped by
 * standard in list and flat in itemlist.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;
import java.util.List;

public class InquiryOrderDetail implements Serializable {
    public String ordernum, orderstatus, reason, adddate, carmodels, productname,producttype;
    public double ordertotal;
    public List<InStandard>list;
    public List<InquiryOrderItem> itemlist;
    public String icon;
    public int status;
    public int count;
}
