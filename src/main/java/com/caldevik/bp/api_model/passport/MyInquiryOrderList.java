/*
 * Serializable page of MyInquiryOrder summaries, where count is stored on its own and not computed
 * from the list.
 */
package com.caldevik.bp.api_model.passport;

import java.io.Serializable;
import java.util.List;

public class MyInquiryOrderList implements Serializable {
    public int count;

    public List<MyInquiryOrder> myinquiryorderlist;
}
