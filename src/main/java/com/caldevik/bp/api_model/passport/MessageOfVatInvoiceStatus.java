package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * item may be null or empty; check before reading a status.
 */
public class MessageOfVatInvoiceStatus extends BaseMessage {
    //	VatInvoiceStatus	object[]	N	是	//返回 VatInvoiceStatus（增值税发票状态）
    public List<VatInvoiceStatus> item;
}
