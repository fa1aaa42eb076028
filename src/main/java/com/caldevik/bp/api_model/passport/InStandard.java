/*
 * Serializable group of inquiry items under one standard, with a display flag and a child adapter
 * reference.
 */
package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.adapter.ExpInquiryDetailsNormalAdapter;

import java.io.Serializable;
import java.util.List;

public class InStandard implements Serializable {
    public int standardid, neednum;
    public String standardname;
    public List<InquiryOrderItem> list;
    /**
     * isFirst starts true on every new instance.
     */
    public boolean isFirst=true;
    public ExpInquiryDetailsNormalAdapter.ChildRecyclerAdapter childAdapter;
}
