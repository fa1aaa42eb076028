package com.caldevik.bp.api_model.passport;

import com.caldevik.bp.api_model.BaseMessage;

import java.util.List;

/**
 * 描述	开票日志
 * 信息	MessageOfVatInvoice
 * 增值税发票查看MessageOfVatInvoice
 */

public class MessageOfVatInvoice extends BaseMessage {

   // VatInvoice	object[]	N	是	//返回 VatInvoice（当前用户的开票日志）
    public List<VatInvoice> item;
}
