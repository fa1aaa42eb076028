/*
 * Response wrapper on BaseMessage whose item list holds MyInquiryOrderList pages, each a count
 * plus orders.
 */
package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

public class MessageOfMyInquiryOrderList extends BaseMessage {
//    my inquiry order list
    public List<MyInquiryOrderList> item;

}
