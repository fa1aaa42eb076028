package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * item may be null or empty when no return address is set.
 */
public class MessageOfReturnAddress extends BaseMessage {
    //	companyreturnaddress	object[]	N	是	//返回 companyreturnaddress（某个公司的退货地址）
    public List<ReturnAddress> item;
}
